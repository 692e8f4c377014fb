<html><head><meta charset="UTF-8"><title>反馈</title></head><body>反馈回复</body></html>
