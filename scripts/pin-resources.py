#!/usr/bin/env python3
"""Pins every resource that src/main/res defines to the id that the given
src/main/java/ch/jalnoria/android/R.java gives it: writes values/ids.xml (the ids that the
layouts and menus declare) and values/public.xml. Run it after adding or removing a resource."""
import glob
import os
import re

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(BASE, 'src/main/res')
R_JAVA = os.path.join(BASE, 'src/main/java/ch/jalnoria/android/R.java')
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'integer': 'integer',
              'bool': 'bool', 'style': 'style', 'attr': 'attr', 'string-array': 'array',
              'integer-array': 'array', 'array': 'array', 'plurals': 'plurals'}
GENERATED = ('public.xml', 'ids.xml')


def given_ids():
    ids, kind = {}, None
    for line in open(R_JAVA):
        m = re.search(r'class (\w+)\s*\{', line)
        if m:
            kind = m.group(1)
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+)\s*;', line)
        if m and kind != 'styleable':
            ids[(kind, m.group(1))] = m.group(2).lower()
    return ids


def defined():
    found, declared_ids = set(), set()
    for path in glob.glob(os.path.join(RES, '*/*')):
        folder = os.path.basename(os.path.dirname(path)).split('-')[0]
        name = os.path.basename(path)
        if folder == 'values':
            if name in GENERATED:
                continue
            text = open(path).read()
            for tag, name in re.findall(r'<([\w-]+)\s+name="([\w.]+)"', text):
                if tag in VALUE_TAGS:
                    found.add((VALUE_TAGS[tag], name))
            for kind, name in re.findall(r'<item\s+type="(\w+)"\s+name="(\w+)"', text):
                found.add((kind, name))
        else:
            found.add((folder, name.split('.')[0]))
            if name.endswith('.xml'):
                declared_ids.update(re.findall(r'@\+id/(\w+)', open(path).read()))
    return found, declared_ids


def main():
    ids = given_ids()
    found, declared_ids = defined()
    declared_ids = sorted(i for i in declared_ids if ('id', i) in ids)
    with open(os.path.join(RES, 'values/ids.xml'), 'w') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for name in declared_ids:
            out.write('    <item type="id" name="%s"/>\n' % name)
        out.write('</resources>\n')
    found.update(('id', i) for i in declared_ids)
    with open(os.path.join(RES, 'values/public.xml'), 'w') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for kind, name in sorted(found):
            key = (kind, name.replace('.', '_'))
            if key in ids:
                out.write('    <public type="%s" name="%s" id="%s"/>\n' % (kind, name, ids[key]))
        out.write('</resources>\n')


if __name__ == '__main__':
    main()
