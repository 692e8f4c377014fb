<html><head><meta charset="UTF-8"><title>活动</title></head><body>当前活动</body></html>
