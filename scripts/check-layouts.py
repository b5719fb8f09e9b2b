#!/usr/bin/env python3
"""Lists layout faults that leave views 0 px, stacked or off the screen:
a LinearLayout with several children and no orientation, a match_parent child
ahead of others in a LinearLayout, and three or more children with no place in a
FrameLayout, RelativeLayout or ConstraintLayout, and a plain View that wraps its
content (it takes all the room its parent gives)."""
import glob
import sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
APP = '{http://schemas.android.com/apk/res-auto}'
RELATIVE = ('layout_below', 'layout_above', 'layout_toEndOf', 'layout_toStartOf', 'layout_toLeftOf',
            'layout_toRightOf', 'layout_centerInParent', 'layout_centerVertical', 'layout_centerHorizontal',
            'layout_alignParentTop', 'layout_alignParentBottom', 'layout_alignParentStart',
            'layout_alignParentEnd', 'layout_alignParentLeft', 'layout_alignParentRight',
            'layout_alignTop', 'layout_alignBottom', 'layout_alignStart', 'layout_alignEnd',
            'layout_alignLeft', 'layout_alignRight', 'layout_alignBaseline')


def name(el):
    return el.get(A + 'id', el.tag.split('.')[-1])


def placed(parent, child):
    kind = parent.tag.split('.')[-1]
    if kind == 'FrameLayout' or kind.endswith('CardView') or kind == 'ScrollView':
        return child.get(A + 'layout_gravity') is not None
    if kind == 'RelativeLayout':
        return any(child.get(A + k) is not None for k in RELATIVE)
    return any(k.startswith(APP + 'layout_constraint') for k in child.keys())


def check(path):
    out = []
    for el in ET.parse(path).iter():
        kids = [c for c in el if c.tag not in ('include', 'merge', 'requestFocus')]
        kind = el.tag.split('.')[-1]
        if el.tag == 'View' and 'wrap_content' in (el.get(A + 'layout_width'), el.get(A + 'layout_height')):
            out.append('View %s wraps its content' % name(el))
        if kind == 'LinearLayout' and len(kids) > 1:
            orientation = el.get(A + 'orientation')
            if orientation is None:
                out.append('LinearLayout %s has %d children and no orientation' % (name(el), len(kids)))
            size = A + ('layout_height' if orientation == 'vertical' else 'layout_width')
            for c in kids[:-1]:
                if c.get(size) in ('match_parent', 'fill_parent') and c.get(A + 'visibility') != 'gone':
                    out.append('%s is match_parent ahead of others in %s' % (name(c), name(el)))
        if kind in ('FrameLayout', 'RelativeLayout', 'ConstraintLayout'):
            loose = [c for c in kids if not placed(el, c) and c.get(A + 'visibility') != 'gone']
            if len(loose) >= 3:
                out.append('%s has %d children with no place: %s' % (name(el), len(loose), ', '.join(map(name, loose))))
    return out


if __name__ == '__main__':
    found = 0
    for path in sorted(glob.glob(sys.argv[1] if len(sys.argv) > 1 else 'src/main/res/layout/*.xml')):
        for line in check(path):
            print('%s: %s' % (path, line))
            found += 1
    sys.exit(1 if found else 0)
