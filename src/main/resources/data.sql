INSERT INTO bwic (cusip, position, price, due_date, market_value) VALUES ('037833100', 400, 30.0, '2023-02-20', 10000);
INSERT INTO bwic (cusip, position, price, due_date, market_value) VALUES ('02079K107', 80, 10.0, '2023-08-20', 500);
INSERT INTO bwic (cusip, position, price, due_date, market_value) VALUES ('594918104', 200, 25.0, DATEADD('DAY', 30, CURRENT_DATE), 5000);
