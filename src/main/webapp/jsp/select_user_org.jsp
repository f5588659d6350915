<%@ page contentType="text/html;charset=UTF-8" %>
<html><body>
<h3>为用户${param.uid}选择组织</h3>
<pre id="orgTree"><%= com.valvotor.itc.OrgTreeUtil.getOrgTree() %></pre>
</body></html>
