#!/usr/bin/env python3
"""Stand-in for the school's api.php, which can't be had here: a small working server for
GET ?action=lookup&admission=..&name=.. and ?action=news, in the JSON shapes ApiClient reads, over
the students and news of api_data.json beside it. Usage: python3 stubs/api_server.py [port]"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "api_data.json")) as f:
    DATA = json.load(f)


def lookup(admission, name):
    for student in DATA["students"]:
        if (student["admission_no"].lower() == admission.strip().lower()
                and student["name"].lower() == " ".join(name.split()).lower()):
            return 200, {"ok": True,
                         "student": {k: student[k] for k in ("id", "name", "admission_no")},
                         "results": student["results"]}
    return 200, {"ok": False, "error": "Student not found"}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        query = {k: v[0] for k, v in parse_qs(urlparse(self.path).query).items()}
        action = query.get("action")
        if action == "lookup":
            status, body = lookup(query.get("admission", ""), query.get("name", ""))
        elif action == "news":
            status, body = 200, {"news": DATA["news"]}
        else:
            status, body = 400, {"ok": False, "error": "Unknown action"}
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    HTTPServer(("127.0.0.1", port), Handler).serve_forever()
