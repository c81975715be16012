#!/usr/bin/env bash
# Stand-in for the deposit-rates list server, which can't be had here. Not the real server: Python's
# http.server serves this folder on this machine, so the app's config.ApiConstants.INFO_LIST_URL
# (http://localhost:8765/rates.json) gets the JSON array in rates.json. Put your own records in
# rates.json; rates.sample.json beside it shows the format and is copied in when rates.json is absent.
cd "$(dirname "$0")"
[ -f rates.json ] || cp rates.sample.json rates.json
exec python3 -m http.server 8765 --bind 127.0.0.1
