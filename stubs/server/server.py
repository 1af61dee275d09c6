#!/usr/bin/env python3
# Stand-in for the vendor's app server (its fixed address is the app's default): the update
# check (POST /update), the help pages (GET /html/<page>.html, from html/ beside this file) and
# the phone-number sign-in (POST /login).
# Start: python3 server.py [PORT [RELEASE.json]]; PORT 0 takes a free port. It prints the port
# once it listens. RELEASE.json (default release.json beside this file) is the newest release.
import json, os, sys
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
RELEASE = sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "release.json")


def version_key(v):
    return [int(p) for p in v.strip().split(".")]


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, ctype="application/json; charset=utf-8"):
        data = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def answer(self, code, data):
        self.reply(200, json.dumps({"code": code, "data": data}, ensure_ascii=False))

    def do_GET(self):
        path = urlparse(self.path).path
        name = os.path.basename(path)
        page = os.path.join(HERE, "html", name)
        if path != "/html/" + name or not name.endswith(".html") or not os.path.isfile(page):
            return self.reply(404, "not found", "text/plain")
        with open(page, encoding="utf-8") as f:
            self.reply(200, f.read(), "text/html; charset=utf-8")

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        path = urlparse(self.path).path
        if path == "/update":
            with open(RELEASE, encoding="utf-8") as f:
                release = json.load(f)
            try:
                latest = version_key(form.get("version", "")) >= version_key(release["version"])
            except ValueError:
                return self.answer("10001", "bad version")
            if latest:
                return self.answer("10000", {"isLatest": "1"})
            return self.answer("10000", {"isLatest": "0", "url": release["url"], "name": release["name"],
                                         "size": release["size"], "msg": release["msg"]})
        if path == "/login":
            number = form.get("number", "").strip()
            if not number.isdigit():
                return self.answer("10001", "bad number")
            return self.answer("10000", {"userid": "u" + number, "name": number[:3] + "****" + number[-4:],
                                         "score": "0", "img": ""})
        self.reply(404, "not found", "text/plain")

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 10030), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
