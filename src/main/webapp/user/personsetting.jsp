<%@ page contentType="text/html;charset=UTF-8" %>
<html><body>
<h3>个人设置</h3>
<dl>
	<dt>工号</dt><dd>${data.numCode}</dd>
	<dt>姓名</dt><dd>${data.name}</dd>
	<dt>部门</dt><dd>${data.orgName}</dd>
	<dt>手机</dt><dd id="mobilephone">${data.mobilephone}</dd>
	<dt>办公电话</dt><dd id="officeTelephone">${data.officeTelephone}</dd>
	<dt>办公地址</dt><dd>${data.officeAddress}</dd>
</dl>
<a href="${closeUrl}">关闭</a>
</body></html>
