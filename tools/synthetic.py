#!/usr/bin/env python3
"""Writes what kotlinx.android.synthetic generated: for each layout in src/main/res/layout, package
kotlinx.android.synthetic.main.<layout> with an extension property per @+id view on Activity,
Fragment and View, typed by the view's tag, and its .view package with the View ones alone."""
import os
import re
import sys
import xml.etree.ElementTree as ET

ANDROID = "{http://schemas.android.com/apk/res/android}"
PLAIN = {"View": "android.view.View", "ViewStub": "android.view.ViewStub", "WebView": "android.webkit.WebView",
         "SurfaceView": "android.view.SurfaceView", "TextureView": "android.view.TextureView"}
res, out = sys.argv[1], sys.argv[2]
for name in sorted(os.listdir(os.path.join(res, "layout"))):
    layout = name[:-4]
    views = {}
    for el in ET.parse(os.path.join(res, "layout", name)).iter():
        ident = el.get(ANDROID + "id", "")
        m = re.match(r"@\+?id/(\w+)$", ident)
        if not m or m.group(1) in views:
            continue
        tag = el.tag
        if tag in ("include", "merge", "fragment", "view"):
            tag = "android.view.View"
        elif "." not in tag:
            tag = PLAIN.get(tag, "android.widget." + tag)
        views[m.group(1)] = tag
    if not views:
        continue
    folder = os.path.join(out, "kotlinx", "android", "synthetic", "main", layout)
    os.makedirs(folder, exist_ok=True)
    lines = ["package kotlinx.android.synthetic.main." + layout, "",
             "import com.tellaza.common.R", ""]
    # As the plugin did, the View properties stand in the package's ".view" subpackage, so that inside
    # a view's scope (view.run { ... }) an Activity's property still finds the Activity's view.
    on_view = ["package kotlinx.android.synthetic.main." + layout + ".view", "",
               "import com.tellaza.common.R", ""]
    for view, tag in views.items():
        lines.append(f"inline val android.app.Activity.{view}: {tag} get() = findViewById(R.id.{view})")
        lines.append(f"inline val androidx.fragment.app.Fragment.{view}: {tag} get() = view!!.findViewById(R.id.{view})")
        on_view.append(f"inline val android.view.View.{view}: {tag} get() = findViewById(R.id.{view})")
    with open(os.path.join(folder, "Views.kt"), "w") as f:
        f.write("\n".join(lines) + "\n")
    os.makedirs(os.path.join(folder, "view"), exist_ok=True)
    with open(os.path.join(folder, "view", "Views.kt"), "w") as f:
        f.write("\n".join(on_view) + "\n")
