<html><head><meta charset="UTF-8"></head><body>帮助内容</body></html>
