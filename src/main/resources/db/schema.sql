create table site (id varchar(32) primary key, name varchar(64), rootOrgCode varchar(32));
create table organization (code varchar(32) primary key, name varchar(64), shortName varchar(32), sortNum int, rank int,
	type varchar(16), parentCode varchar(32), syncInd varchar(1), activeInd varchar(1) default 'Y', delInd varchar(1) default 'N',
	createdBy varchar(32), createTime timestamp, updatedBy varchar(32), updateTime timestamp);
create table sec_user (id varchar(32) primary key, name varchar(64), password varchar(64), currentSite varchar(32),
	orgCode varchar(32), mobile varchar(32), officeTel varchar(32), officeAddr varchar(128));
create table sec_user_priv (userId varchar(32), privCode varchar(64));
create table menu (id varchar(64) primary key, name varchar(64), url varchar(256), parentId varchar(64),
	createAccount varchar(32), createDate timestamp, modifyAccount varchar(32), modifyDate timestamp);
create table menu_site (menuId varchar(64), siteId varchar(32));
create table menu_role (menuId varchar(64), siteId varchar(32), roleId varchar(64));
create table group_menu (groupId varchar(64), siteId varchar(32), menuId varchar(64));
create table change_record (id int auto_increment primary key, businessId varchar(64), formCode varchar(64),
	createdBy varchar(32), createdTime timestamp, content varchar(512));
create table app_log (id int auto_increment primary key, attr1 varchar(64), siteId varchar(32), operator varchar(32),
	operationTime timestamp, categoryId int, description varchar(1024));
