<%@ page contentType="text/html;charset=UTF-8" %>
<html><body>
<h3>新建菜单</h3>
<form action="insertMenu" method="post"><textarea name="menuData"></textarea><button>保存</button></form>
</body></html>
