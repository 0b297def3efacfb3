#!/usr/bin/env python3
"""Builds the sample key's database asset from sample.sql: python3 src/main/db/make_db.py"""
import os
import sqlite3

here = os.path.dirname(os.path.abspath(__file__))
out = os.path.join(here, '..', 'assets', 'main', 'databases', 'main.db')
os.makedirs(os.path.dirname(out), exist_ok=True)
if os.path.exists(out):
    os.remove(out)
with open(os.path.join(here, 'sample.sql')) as sql:
    db = sqlite3.connect(out)
    db.executescript(sql.read())
    db.commit()
    db.close()
print('wrote', os.path.normpath(out))
