<%@ page contentType="text/html;charset=UTF-8" %>
<html><body>
<h3>部门（${mode}）</h3>
<pre id="g">${g}</pre>
</body></html>
