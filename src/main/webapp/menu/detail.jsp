<%@ page contentType="text/html;charset=UTF-8" %>
<html><body>
<h3>菜单详情</h3>
<pre id="result">${result}</pre>
</body></html>
