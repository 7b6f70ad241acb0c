#!/usr/bin/env python3
"""Writes src/main/res/values/ids.xml and public.xml from the committed R.java, so that aapt gives every
resource the project defines the id that R.java holds. Run from the project's root after adding resources."""
import os, re

RES = 'src/main/res'
r = open('src/main/java/com/alvera/partner/R.java', encoding='utf-8').read()
ids = {}
for kind, body in re.findall(r'static final class (\w+) \{(.*?)\n    \}', r, re.S):
    if kind != 'styleable':
        for name, value in re.findall(r'int (\w+)=(0x[0-9a-f]+);', body):
            ids[(kind, name)] = value

defined = set()
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
              'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'bool': 'bool',
              'integer': 'integer', 'drawable': 'drawable', 'plurals': 'plurals'}
for folder in os.listdir(RES):
    kind = folder.split('-')[0]
    for f in os.listdir(os.path.join(RES, folder)):
        if kind != 'values':
            defined.add((kind, f.split('.')[0]))
        elif f not in ('public.xml', 'ids.xml'):
            text = open(os.path.join(RES, folder, f), encoding='utf-8').read()
            for tag, name in re.findall(r'<([\w-]+)\s[^>]*?name="([^"]+)"', text):
                if tag in VALUE_TAGS:
                    defined.add((VALUE_TAGS[tag], name.replace('.', '_')))
                elif tag == 'item':
                    m = re.search(r'<item\s[^>]*name="%s"[^>]*type="(\w+)"|<item\s[^>]*type="(\w+)"[^>]*name="%s"'
                                  % (re.escape(name), re.escape(name)), text)
                    if m:
                        defined.add((m.group(1) or m.group(2), name))
style_names = {}
for folder in os.listdir(RES):
    if folder.startswith('values'):
        for f in os.listdir(os.path.join(RES, folder)):
            for name in re.findall(r'<style\s[^>]*name="([^"]+)"', open(os.path.join(RES, folder, f), encoding='utf-8').read()):
                style_names[name.replace('.', '_')] = name

with open(os.path.join(RES, 'values', 'ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted(k for k in ids if k[0] == 'id'):
        out.write('    <item type="id" name="%s"/>\n' % name)
    out.write('</resources>\n')
defined |= {k for k in ids if k[0] == 'id'}
with open(os.path.join(RES, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (kind, name), value in sorted(ids.items(), key=lambda kv: kv[1]):
        if (kind, name) in defined:
            out.write('    <public type="%s" name="%s" id="%s"/>\n' % (kind, style_names.get(name, name), value))
    out.write('</resources>\n')
