<%@ page contentType="text/html;charset=UTF-8" %>
<html><body>
<h3>选择直接上级</h3>
<pre id="params">${params}</pre>
</body></html>
