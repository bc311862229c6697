#!/usr/bin/env python3
"""Writes res/values/public.xml from the committed R.java, so aapt gives every resource its committed id.

usage: r2public.py R.java public.xml
"""
import re
import sys

r_java, out = sys.argv[1], sys.argv[2]
rows, kind = [], None
for line in open(r_java, encoding="utf-8"):
    m = re.search(r"\bclass (\w+) \{", line)
    if m:
        kind = m.group(1)
        continue
    m = re.search(r"\bint (\w+) = (-?\w+);", line)
    if m and kind and kind != "styleable":
        name = m.group(1)
        if kind == "style":
            name = name.replace("_", ".")  # R.java writes Theme.CalvaNia as Theme_CalvaNia
        rows.append((int(m.group(2), 0), kind, name))

with open(out, "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Generated from R.java by tools/r2public.py; do not edit. -->\n<resources>\n')
    for rid, kind, name in sorted(rows):
        f.write(f'    <public type="{kind}" name="{name}" id="0x{rid & 0xffffffff:08x}" />\n')
    f.write("</resources>\n")
