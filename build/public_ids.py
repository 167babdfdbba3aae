#!/usr/bin/env python3
"""Writes OUT/values/public.xml so that aapt gives every resource the id that R.java gives it.

Usage: public_ids.py OUT RES_DIR [RES_DIR ...]
Every id of R.id is declared (a layout's @+id/ alone does not take a public entry); every other
resource of R.java gets a <public> entry when one of the resource folders defines it.
"""
import os, re, sys
import xml.etree.ElementTree as ET

R_JAVA = 'src/main/java/com/welnera/healtheveryone/R.java'


def r_entries():
    entries, kind = [], None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
        if m and kind != 'styleable':
            entries.append((kind, m.group(1), int(m.group(2), 0)))
    return entries


def defined(res_dirs):
    found = set()
    for res in res_dirs:
        for sub in os.listdir(res):
            kind = sub.split('-')[0]
            folder = os.path.join(res, sub)
            for name in os.listdir(folder):
                if kind != 'values':
                    found.add((kind, name.split('.')[0]))
                    continue
                for el in ET.parse(os.path.join(folder, name)).getroot():
                    tag, res_name = el.tag, el.get('name')
                    if tag == 'declare-styleable':
                        for attr in el:
                            if ':' not in attr.get('name'):
                                found.add(('attr', attr.get('name')))
                        continue
                    if tag == 'item':
                        tag = el.get('type')
                    elif tag.endswith('-array'):
                        tag = 'array'
                    if res_name:
                        found.add((tag, res_name.replace('.', '_')))
    return found


def main():
    out, res_dirs = sys.argv[1], sys.argv[2:]
    have = defined(res_dirs)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for kind, name, number in r_entries():
        if kind == 'id':
            lines.append('    <item type="id" name="%s"/>' % name)
        elif (kind, name) not in have:
            continue
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, number))
    lines.append('</resources>')
    os.makedirs(os.path.join(out, 'values'), exist_ok=True)
    with open(os.path.join(out, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')


main()
