<html><head><meta charset="UTF-8"><title>合作媒体</title></head><body>合作媒体列表</body></html>
