<?xml version="1.0" encoding="UTF-8"?>
<result><code>01</code><orderno>100001</orderno><tradedate>20240101120000</tradedate></result>
