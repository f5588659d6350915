insert into site values ('SITE1', '总部站点', 'ORG1'), ('SITE2', '分公司站点', 'ORG2');
-- D03已删除，D04已停用，D01有人员，D02有子部门
insert into organization (code, name, shortName, sortNum, rank, type, parentCode, syncInd, activeInd, delInd) values
	('ORG1', '总部', '总部', 1, 1, 'company', null, 'N', 'Y', 'N'),
	('D01', '财务部', '财务', 1, 2, 'dept', 'ORG1', 'N', 'Y', 'N'),
	('D02', '信息部', '信息', 2, 2, 'dept', 'ORG1', 'N', 'Y', 'N'),
	('D0201', '开发组', '开发', 1, 3, 'dept', 'D02', 'N', 'Y', 'N'),
	('D03', '行政部', '行政', 3, 2, 'dept', 'ORG1', 'N', 'Y', 'Y'),
	('D04', '后勤部', '后勤', 4, 2, 'dept', 'ORG1', 'N', 'N', 'N'),
	('D05', '市场部', '市场', 5, 2, 'dept', 'ORG1', 'N', 'Y', 'N'),
	('ORG2', '分公司', '分公司', 1, 1, 'company', null, 'N', 'Y', 'N');
-- 密码均为123456（MD5）
insert into sec_user values
	('10001', '张三', 'e10adc3949ba59abbe56e057f20f883e', 'SITE1', 'D01', '13800000001', '020-88880001', '广州市天河区总部大楼'),
	('10002', '李四', 'e10adc3949ba59abbe56e057f20f883e', 'SITE1', 'D01', '13800000002', '020-88880002', '广州市天河区总部大楼');
insert into sec_user_priv values ('10001', 'F-MENU-REFRESH');
insert into menu values
	('M_SYS', '系统配置', null, null, '10001', '2026-01-05 09:00:00', '10001', '2026-01-05 09:00:00'),
	('M_MENU', '导航定制', 'sysconf/menu/menuPage', 'M_SYS', '10001', '2026-02-10 10:30:00', '10001', '2026-02-10 10:30:00'),
	('M_DEPT', '部门管理', 'dept?method=getdepts', 'M_SYS', '10001', '2026-03-15 14:20:00', '10001', '2026-03-15 14:20:00'),
	('M_HOME', '首页', 'home', null, '10001', '2026-04-01 08:00:00', '10001', '2026-04-01 08:00:00');
insert into menu_site values ('M_SYS', 'SITE1'), ('M_MENU', 'SITE1'), ('M_DEPT', 'SITE1'), ('M_DEPT', 'SITE2'), ('M_HOME', 'SITE2');
insert into menu_role values ('M_SYS', 'SITE1', 'SITE1_Site_Admin'), ('M_MENU', 'SITE1', 'SITE1_Site_Admin'),
	('M_MENU', 'SITE1', 'SITE1_Menu_Admin'), ('M_DEPT', 'SITE1', 'SITE1_Site_Admin'), ('M_DEPT', 'SITE2', 'SITE2_Site_Admin'),
	('M_HOME', 'SITE2', 'SITE2_Site_Admin');
insert into group_menu values ('G_IT', 'SITE1', 'M_MENU'), ('G_OFFICE', 'SITE1', 'M_MENU'), ('G_SALES', 'SITE2', 'M_HOME');
insert into change_record (businessId, formCode, createdBy, createdTime, content) values
	('B001', 'DEPT', '10001', '2026-01-01 10:00:00', '新建部门'),
	('B001', 'DEPT', '10002', '2026-01-02 10:00:00', '修改部门名称'),
	('B001', 'DEPT', '10001', '2026-01-03 10:00:00', '修改排序号'),
	('B001', 'MENU', '10001', '2026-01-04 10:00:00', '新建菜单'),
	('B002', 'DEPT', '10002', '2026-01-05 10:00:00', '新建部门');
