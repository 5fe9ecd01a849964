#!/usr/bin/env python3
"""Stand-in for the app's booking backend (the real server can't be had here).

A small working server on this machine: every endpoint the app posts to, with the field names the
app sends and reads, and state that starts from seed.json and lives in this process. Any GET
answers the whole state as JSON, so that a person or a test can read it back.

    python3 stubs/backend/server.py [--port 8089] [--seed stubs/backend/seed.json]
"""
import argparse
import json
import os
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

OPEN = ("0", "5", "4")  # accepted, reached, started
OFFER_SECONDS = 80  # a ride request lapses for a driver this long after it was first shown


class Backend:
    def __init__(self, seed):
        self.lock = threading.Lock()
        self.api_key = seed["api_key"]
        self.commission = seed["commission_percent"] / 100.0
        self.drivers = {d["ID"]: d for d in seed["drivers"]}
        self.bookings = {b["ID"]: b for b in seed["bookings"]}
        self.locations = {}  # driver id -> list of stored location updates
        self.offers = {}  # (booking id, driver id) -> time first shown
        self.declined = set()  # (booking id, driver id)
        self.errors = []

    def state(self):
        return {"drivers": self.drivers, "bookings": self.bookings, "locations": self.locations,
                "errors": self.errors}

    def booking(self, p):
        return self.bookings.get(p.get("BookingID", ""))

    def open_request(self, booking, driver_id):
        """A ride request still waiting, offered to this driver, not declined, not lapsed."""
        if booking is None or booking["Status"] != "request" or driver_id not in booking.get("OfferedTo", []):
            return False
        key = (booking["ID"], driver_id)
        shown = self.offers.get(key)
        return key not in self.declined and (shown is None or time.time() - shown < OFFER_SECONDS)

    # Endpoints: each takes the posted form fields and answers a JSON object.

    def Driver_Login_v2(self, p):
        for d in self.drivers.values():
            if d["Mobile"] == p.get("Mobile") and d["password"] == p.get("password"):
                return {"Status": "Success", "ID": d["ID"], "Name": d["Name"]}
        return {"Status": "Failed", "Message": "Wrong mobile number or password"}

    def D_SendBookingToDriver_v3(self, p):
        return {"Data": [b for b in self.bookings.values()
                         if b["DriverID"] == p.get("DriverID") and b["Status"] in OPEN]}

    def D_AcceptBookingShow_v2(self, p):
        driver_id = p.get("driverid", "")
        for b in self.bookings.values():
            if self.open_request(b, driver_id):
                shown = self.offers.setdefault((b["ID"], driver_id), time.time())
                return {"BookingID": b["ID"], "Timer": str(int(time.time() - shown)), "totalseats": b["Seats"],
                        "Tlatitude": b["TLatitude"], "Tlongtitude": b["TLongitude"], "Type": b["Type"],
                        "Tolocation": b["ToLocation"]}
        return {}

    def D_AcceptRejectBookingByDriver_v2(self, p):
        b, driver_id = self.booking(p), p.get("DriverID", "")
        if not self.open_request(b, driver_id):
            return {"Status": "Failed", "Message": "This booking is no longer available"}
        if p.get("TYPE") == "0":
            b.update(DriverID=driver_id, Status="0")
            return {"Status": "Success", "Message": "Booking accepted"}
        self.declined.add((b["ID"], driver_id))
        return {"Status": "Success", "Message": "Booking declined"}

    def move(self, p, before, after, message):
        b = self.booking(p)
        if b is None or b["Status"] not in before:
            return {"Status": "Failed", "Message": "Booking is not in a state for this"}
        b["Status"] = after
        return {"Status": "Success", "Message": message}

    def D_ReachedByDriver_v2(self, p):
        return self.move(p, ("0",), "5", "Reached the pickup point")

    def D_StartRideByDriver_v2(self, p):
        b = self.booking(p)
        if b is not None and b["Status"] == "5":
            driver = self.drivers[b["DriverID"]]
            fee = float(b["Price"]) * self.commission
            if driver["Credit"] < fee:
                return {"Status": "Insufficient Balance", "Message": "Credit is below the commission"}
            driver["Credit"] -= fee
        return self.move(p, ("5",), "4", "Ride started")

    def CompleteRideByDriver_v2(self, p):
        b = self.booking(p)
        if b is not None and b["CustomerID"] != p.get("CustomerID"):
            return {"Status": "Failed", "Message": "Customer does not match the booking"}
        reply = self.move(p, ("4",), "completed", "Ride completed")
        if reply["Status"] == "Success":
            b.update(CompletedDate=time.strftime("%d-%m-%Y"), DropTime=time.strftime("%I:%M %p"))
            b.setdefault("PickupTime", b["BookingTime"])
        return reply

    def D_CancelBookingByDriver_v3_new(self, p):
        return self.move(p, ("0", "5"), "cancelled", "Booking cancelled")

    def D_GetMoney_v2(self, p):
        driver = self.drivers.get(p.get("DriverID"))
        if driver is None:
            return {"Data": []}
        today = time.strftime("%d-%m-%Y")
        total = sum(float(b["Price"]) for b in self.bookings.values()
                    if b["DriverID"] == driver["ID"] and b.get("CompletedDate") == today)
        return {"Data": [{"TotalAmount": total, "TotalCredit": driver["Credit"]}]}

    def Driver_UpdateCurrentLocation_v2(self, p):
        if p.get("DriverId") not in self.drivers:
            return {"Status": "Failed", "Message": "Unknown driver"}
        self.locations.setdefault(p["DriverId"], []).append(
            {k: p.get(k, "") for k in ("Latitude", "Longitude", "Kilometer", "BookingID", "Location")})
        return {"Status": "Success"}

    def D_Last_Location_v2(self, p):
        stored = self.locations.get(p.get("DriverID"))
        if not stored:
            return {"Data": []}
        return {"Data": [{"latitude": stored[-1]["Latitude"], "Longitude": stored[-1]["Longitude"]}]}

    def D_RideHistory_v3(self, p):
        rows = [b for b in self.bookings.values() if b["DriverID"] == p.get("DriverID") and b["Status"] == "completed"]
        return {"Data": [dict(b, Seats1=b["Seats"]) for b in rows]}

    def Error(self, p):
        self.errors.append(p)
        return {"Status": "Success"}


def handler_for(backend):
    class Handler(BaseHTTPRequestHandler):
        def answer(self, code, reply):
            body = json.dumps(reply, separators=(",", ":")).encode()
            self.send_response(code)
            self.send_header("Content-Type", "application/json")
            self.send_header("Content-Length", str(len(body)))
            self.end_headers()
            self.wfile.write(body)

        def do_GET(self):
            with backend.lock:
                self.answer(200, backend.state())

        def do_POST(self):
            length = int(self.headers.get("Content-Length") or 0)
            form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode(), keep_blank_values=True).items()}
            name = self.path.strip("/")
            endpoint = getattr(backend, name, None) if name[:1].isupper() else None
            if endpoint is None:
                return self.answer(404, {"Status": "Failed", "Message": "No such endpoint"})
            if name != "Error" and form.get("api_key") != backend.api_key:
                return self.answer(403, {"Status": "Failed", "Message": "Wrong api_key"})
            with backend.lock:
                self.answer(200, endpoint(form))

        def log_message(self, fmt, *args):
            pass

    return Handler


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("--seed", default=os.path.join(here, "seed.json"))
    args = parser.parse_args()
    with open(args.seed) as f:
        backend = Backend(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), handler_for(backend))
    print(f"booking backend stand-in on http://127.0.0.1:{args.port}/", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
