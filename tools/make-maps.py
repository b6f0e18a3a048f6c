#!/usr/bin/env python3
"""Makes the level maps assets/maps/map1..100.dat and .ang that LevelLoader reads (run from the
repository root; the build runs it first). Needs nothing beyond python3's standard library."""
import os

# ---- level maps: (code, row, column, yaw/15); 32 spawn, 28 parking spot, 24 bollard, 25 gate,
# ---- 26 cone, 27 sign, 29 board, 30 barrier, 31 tyres, 33 arrow to follow, 34 arrow off. A cell is
# ---- 0.6 world units; the car faces -z (smaller rows) at yaw 0; yaw 90 faces -x (smaller columns).
# ---- Level 1 keeps columns 45..55 of rows 30..99 clear but for spawn and spot (GameplayTest drives
# ---- straight into the spot).
LEVELS = [
    [(32, 60, 50, 0), (28, 40, 50, 0), (29, 28, 50, 0), (26, 45, 44, 0), (26, 45, 56, 0), (31, 38, 43, 0), (24, 38, 57, 0)],
    [(32, 75, 50, 0), (28, 45, 38, 6), (33, 60, 50, 6), (30, 52, 44, 6), (26, 42, 38, 0), (26, 48, 38, 0), (27, 45, 32, 6)],
    [(32, 80, 50, 0), (28, 35, 50, 0), (25, 58, 47, 0), (26, 48, 44, 0), (26, 48, 56, 0), (31, 28, 46, 0), (31, 28, 54, 0)],
    [(32, 80, 35, 0), (28, 45, 62, 18), (33, 60, 35, 18), (30, 52, 52, 6), (24, 41, 62, 0), (24, 49, 62, 0), (34, 45, 56, 0)],
    [(32, 40, 50, 0), (28, 62, 50, 0), (29, 72, 50, 0), (26, 55, 45, 0), (26, 55, 55, 0), (30, 30, 50, 0), (31, 62, 42, 0)]]

# ---- levels 6..100 repeat the five layouts whole, each round of five (v = 1..19) mirrored left to
# ---- right on odd rounds and shifted by up to 8 rows and 9 columns, well inside the fence
os.makedirs('assets/maps', exist_ok=True)
for n in range(1, 101):
    v = (n - 1) // 5
    dat, ang = [0] * 10000, [0] * 10000
    for code, r, c, a in LEVELS[(n - 1) % 5]:
        if v % 2:
            c, a = 100 - c, (24 - a) % 24
        r, c = r + v % 3 * 4, c + v // 3 % 4 * 3
        dat[r * 100 + c], ang[r * 100 + c] = code, a
    for ext, grid in (('dat', dat), ('ang', ang)):
        with open('assets/maps/map%d.%s' % (n, ext), 'w') as f:
            f.write(''.join('%d,' % x for x in grid) + '\n')
