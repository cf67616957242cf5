#!/usr/bin/env python3
"""Swaps the resource types 0x01 and 0x02 of package 0x7f in a linked resource APK and in the R
classes that aapt wrote beside it.

The committed R.java has anim as type 0x01, but aapt v1 insists on attr as the first type.
public.xml therefore pins anim as type 0x02; this script then renumbers attr to 0x02 and anim to
0x01 everywhere an id is stored: the type chunks and type names of resources.arsc, every value,
bag key and bag parent in it, and the attribute map and values of every compiled XML file.
Usage: retype.py RESOURCES_APK R_SOURCES_DIR
"""
import os
import re
import struct
import sys
import zipfile

A, B = 0x01, 0x02
REFERENCE_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute and their dynamic forms


def swap_id(ident):
    if ident >> 24 == 0x7f and (ident >> 16) & 0xff in (A, B):
        return (ident & 0xff00ffff) | ((B if (ident >> 16) & 0xff == A else A) << 16)
    return ident


def patch_u32(buf, off):
    struct.pack_into('<I', buf, off, swap_id(struct.unpack_from('<I', buf, off)[0]))


def patch_value(buf, off):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if buf[off + 3] in REFERENCE_TYPES:
        patch_u32(buf, off + 4)


def chunks(buf, start, end):
    while start < end:
        ctype, hsize, size = struct.unpack_from('<HHI', buf, start)
        yield start, ctype, hsize, size
        start += size


def swap_type_names(buf, pool):
    """Swaps the names of types A and B in the package's type string pool (same length)."""
    _, hsize, _, count, _, flags, strings_start, _ = struct.unpack_from('<HHIIIIII', buf, pool)
    offsets = struct.unpack_from('<%dI' % count, buf, pool + hsize)
    utf8 = flags & 0x100

    def span(i):
        o = pool + strings_start + offsets[i]
        if utf8:  # u16 length, u8 length, bytes (both lengths < 0x80 here)
            return o + 2, buf[o + 1]
        return o + 2, 2 * struct.unpack_from('<H', buf, o)[0]

    (oa, la), (ob, lb) = span(A - 1), span(B - 1)
    assert la == lb, 'type names of different length'
    buf[oa:oa + la], buf[ob:ob + lb] = bytes(buf[ob:ob + lb]), bytes(buf[oa:oa + la])


def patch_table(buf):
    _, hsize, size = struct.unpack_from('<HHI', buf, 0)
    for pkg, ctype, phsize, psize in chunks(buf, hsize, size):
        if ctype != 0x0200 or struct.unpack_from('<I', buf, pkg + 8)[0] != 0x7f:
            continue
        swap_type_names(buf, pkg + struct.unpack_from('<I', buf, pkg + 268)[0])
        for c, sub, shsize, ssize in chunks(buf, pkg + phsize, pkg + psize):
            if sub in (0x0201, 0x0202) and buf[c + 8] in (A, B):
                buf[c + 8] = B if buf[c + 8] == A else A
            if sub != 0x0201:
                continue
            count, entries = struct.unpack_from('<II', buf, c + 12)
            assert buf[c + 9] == 0, 'sparse or 16-bit type offsets'
            for off in struct.unpack_from('<%dI' % count, buf, c + shsize):
                if off == 0xffffffff:
                    continue
                e = c + entries + off
                esize, eflags = struct.unpack_from('<HH', buf, e)
                if eflags & 0x0001:  # bag: parent, count, then (key, value) pairs
                    patch_u32(buf, e + 8)
                    for i in range(struct.unpack_from('<I', buf, e + 12)[0]):
                        patch_u32(buf, e + esize + 12 * i)
                        patch_value(buf, e + esize + 12 * i + 4)
                else:
                    patch_value(buf, e + esize)


def patch_xml(buf):
    _, hsize, size = struct.unpack_from('<HHI', buf, 0)
    for c, ctype, chsize, csize in chunks(buf, hsize, size):
        if ctype == 0x0180:  # resource map: the attribute names' ids
            for i in range((csize - chsize) // 4):
                patch_u32(buf, c + chsize + 4 * i)
        elif ctype == 0x0102:  # start element: attributes of 20 bytes, value at +12
            start, asize, acount = struct.unpack_from('<HHH', buf, c + chsize + 8)
            for i in range(acount):
                patch_value(buf, c + chsize + start + asize * i + 12)
        elif ctype == 0x0104:  # text: typed value after the data index
            patch_value(buf, c + chsize + 4)


def main(apk, r_dir):
    with zipfile.ZipFile(apk) as zin:
        items = [(i, bytearray(zin.read(i.filename))) for i in zin.infolist()]
    for info, data in items:
        if info.filename == 'resources.arsc':
            patch_table(data)
        elif data[:4] == b'\x03\x00\x08\x00':
            patch_xml(data)
    with zipfile.ZipFile(apk + '.tmp', 'w') as zout:
        for info, data in items:
            zout.writestr(info, bytes(data))
    os.replace(apk + '.tmp', apk)

    ids = re.compile(r'0x7f0([12])([0-9a-f]{4})')
    for folder, _, files in os.walk(r_dir):
        for name in files:
            path = os.path.join(folder, name)
            with open(path) as f:
                text = f.read()
            with open(path, 'w') as f:
                f.write(ids.sub(lambda m: '0x7f0%s%s' % ('2' if m.group(1) == '1' else '1', m.group(2)), text))


if __name__ == '__main__':
    main(*sys.argv[1:])
