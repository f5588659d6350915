<%@ page contentType="text/html;charset=UTF-8" %>
<html><body>
<h3>导航定制</h3>
<table id="menuList" data-url="getMenuList" data-side-pagination="server"></table>
</body></html>
