#!/usr/bin/env python3
"""Makes the game's placeholder data, art and sound in assets/ (run from the repository root).
Needs Debian's python3-pil, python3-fonttools, vorbis-tools and fonts-dejavu-core."""
import json, math, os, subprocess, sys, wave
from PIL import Image, ImageDraw, ImageFont
A, TTF = 'assets/', '/usr/share/fonts/truetype/dejavu/DejaVuSans%s.ttf'
WHITE, BLACK, RED, GREEN, DKRED, DKGREEN = (250, 250, 250), (20, 20, 20), (200, 60, 60), (40, 160, 70), (110, 30, 30), (20, 90, 40)
BLUE, GOLD, GREY, YELLOW, ORANGE = (60, 120, 200), (200, 150, 30), (90, 90, 90), (250, 220, 40), (230, 110, 30)

def out(p, data):
    os.makedirs(os.path.dirname(A + p), exist_ok=True)
    open(A + p, 'wb' if isinstance(data, bytes) else 'w').write(data)

def font(size, bold=True):
    return ImageFont.truetype(TTF % ('-Bold' if bold else ''), size)

def pic(w, h, col, word='', shape=1):
    """One solid shape (0 square, 1 rounded box, 2 disc, 3 outlined square) with an optional word."""
    im = Image.new('RGBA', (w, h))
    d, box = ImageDraw.Draw(im), (0, 0, w - 1, h - 1)
    if shape == 3: d.rectangle(box, col + (255,), (110, 110, 115), 1)  # square, light outline
    elif shape == 0: d.rectangle(box, col + (255,))  # also fills a 1x1 box, which a rounded box leaves empty
    elif shape == 2: d.ellipse(box, col + (255,), BLACK, 2)
    else: d.rounded_rectangle(box, min(w, h) // 5 * shape, col + (255,), BLACK if shape else None, 2 * shape)
    s = min(h // 2, 22)
    while word and s > 6 and d.textlength(word, font(s)) > w - 6: s -= 1
    if word: d.text((w / 2, h / 2), word, BLACK if sum(col) > 480 else WHITE, font(s), 'mm')
    return im

def png(p, im):
    os.makedirs(os.path.dirname(A + p) or A, exist_ok=True)
    im.save(A + p + '.png', optimize=True)

# ---- images, sized for the 640x360 design screen: green goes on, red goes back or stops, a darker
# ---- shade is the pressed state, grey is locked, gold holds a price drawn by the code
for p, w, h, c, t, *s in [
        ('images/menu/menu_screen', 640, 360, (40, 70, 120), '', 0), ('images/menu/subscriptionBG', 640, 360, (60, 30, 90), '', 0),
        ('images/level/levelselect_screen', 640, 360, (40, 90, 70), '', 0), ('Car_Purchase/BG', 640, 360, (50, 60, 80), '', 0),
        ('images/help_screen', 640, 360, (30, 50, 90), 'HELP: steer, GO, STOP, gear D/R, park in the box', 0),
        ('images/help_screen_keys', 640, 360, (30, 50, 90), 'KEYS: arrows move, Enter selects, W go, S brake, C camera', 0),
        ('images/company_logo', 256, 128, (230, 230, 240), 'Program'), ('images/menu/buyFullGameBG', 640, 60, BLACK, '', 0),
        ('images/menu/removeAds', 110, 36, RED, 'NO ADS'), ('images/menu/lock', 28, 28, GREY, 'L'),
        ('images/menu/subscriptionPanel', 110, 40, GOLD, 'VIP'), ('images/menu/simplified/subscriptionPanel', 110, 40, GOLD, 'VIP'),
        ('images/menu/buyFullGame', 130, 36, GREEN, 'FULL GAME'), ('images/menu/specialDeals', 110, 40, ORANGE, 'DEALS'),
        ('images/level/levelblock', 64, 64, BLUE, ''), ('images/level/tintedLevelblock', 64, 64, (150, 170, 200), ''),
        ('images/level/lock', 28, 28, GREY, 'L'), ('images/level/greenTick', 22, 22, GREEN, 'OK'),
        ('images/level/next', 64, 40, GREEN, 'NEXT'), ('images/level/back', 64, 40, RED, 'BACK'),
        ('images/level/backToMenu', 64, 40, RED, 'MENU'), ('images/level/scrollBarBG', 640, 12, (20, 40, 30), '', 0),
        ('images/level/indicator', 48, 12, WHITE, ''), ('Car_Purchase/arrowLeft', 44, 56, WHITE, '<'),
        ('Car_Purchase/arrowRight', 44, 56, WHITE, '>'), ('Car_Purchase/back', 64, 40, RED, 'BACK'),
        ('Car_Purchase/blank', 150, 44, GOLD, ''), ('Car_Purchase/select', 150, 44, GREEN, 'SELECT'),
        ('Car_Purchase/tryFree', 120, 40, BLUE, 'TRY FREE'), ('Car_Purchase/simplified/blank', 150, 44, GOLD, ''),
        ('Car_Purchase/simplified/playButton', 150, 44, GREEN, 'PLAY'), ('Car_Purchase/simplified/back', 64, 40, RED, 'BACK'),
        ('Car_Purchase/simplified/backPressed', 64, 40, DKRED, 'BACK'),
        ('controls/acceleratePedal', 56, 84, GREEN, 'GO'), ('controls/acceleratePedal_pressed', 56, 84, DKGREEN, 'GO'),
        ('controls/brakePedal', 64, 64, RED, 'STOP'), ('controls/brakePedal_pressed', 64, 64, DKRED, 'STOP'),
        ('controls/gearBox', 50, 130, (50, 50, 60), ''), ('controls/gearLever', 40, 32, WHITE, 'D/R'),
        ('controls/hand', 36, 36, (250, 210, 160), 'TAP', 2), ('controls/camera', 44, 36, BLUE, 'CAM'),
        ('controls/hudArrowRotate', 48, 48, YELLOW, 'TURN', 2), ('controls/hudArrowStraight', 48, 48, YELLOW, 'GO ^', 2),
        ('controls/steerWheel_new', 120, 120, (60, 60, 70), 'STEER', 2),
        ('images/gameplay/tutorial/steer', 80, 26, WHITE, 'Steer'), ('images/gameplay/tutorial/break', 80, 26, WHITE, 'Brake'),
        ('images/gameplay/tutorial/accelerate', 80, 26, WHITE, 'Drive'), ('images/gameplay/tutorial/camera', 80, 26, WHITE, 'Camera'),
        ('images/gameplay/tutorial/shiftGear', 80, 26, WHITE, 'Gear'), ('selection_corner', 16, 16, YELLOW, '', 0),
        ('donotdelete/pixel', 1, 1, (255, 255, 255), '', 0), ('textures/glow', 32, 32, (255, 255, 255), '', 0),
        ('images/dialogBox/boxpatch_9v3', 400, 200, (30, 40, 70), ''), ('images/dialogBox/buttonpatch.9', 64, 48, BLUE, ''),
        ('images/dialogBox/buttonpatchGreen.9', 64, 48, GREEN, '')] + [
        ('images/gameplay/sky/' + f, 64, 64, c, '', 0) for f, c in zip(('right', 'left', 'top', 'bottom', 'front', 'back'),
                                                     [(130, 180, 230)] * 2 + [(70, 130, 210), (90, 110, 90)] + [(130, 180, 230)] * 2)]:
    png(p, pic(w, h, c, t, *s).convert('RGB' if '/sky/' in p else 'RGBA'))  # cube map faces upload as RGB

# ---- sprite sheets: bitmap fonts (white glyphs, tinted when drawn) and confetti frames
def sheet(p, cells, frames=False):
    """Lays the cells out in one row of a sheet; writes <p>.png and <p>.sprites."""
    im = Image.new('RGBA', (sum(c.width for _, c in cells), max(c.height for _, c in cells)))
    x, lines = 0, ['<img name="%s.png">' % os.path.basename(p)]
    for name, c in cells:
        im.paste(c, (x, 0))
        w, h = c.size
        lines.append('<spr name="%s" x="%d" y="0" w="%d" h="%d" fx="%d" fy="0"%s/>' % (name, x, w, h, w, ' fw="%d" fh="%d"' % (w, h) if frames else ''))
        x += c.width
    png(p, im)
    out(p + '.sprites', '\n'.join(lines) + '\n')

def glyphs(size):
    f = font(size, False)
    asc, desc = f.getmetrics()
    cells = []
    for ch in map(chr, range(33, 127)):
        c = Image.new('RGBA', (math.ceil(f.getlength(ch)), asc + desc))
        ImageDraw.Draw(c).text((0, 0), ch, (255, 255, 255), f)
        cells.append((ch, c))
    return cells

for p, size in [('images/fonts/fontContent', 13), ('images/fonts/fontHeading', 18), ('images/fonts/dialogueBoxFont/font', 14),
                ('donotdelete/font', 12), ('images/fonts/storeFont1', 14)]:
    sheet(p, glyphs(size))
sheet('images/Confetti/circle/orange/confetti', [(str(i), pic(12, 12 - 3 * i, ORANGE, '', 2)) for i in range(4)], True)

# ---- models: boxes as SpriteModel reads them: whole numbers v give (2v+1)/255 world units; sizes
# ---- below are world units after the scale the reader passes; a ground cell is 60/100 (the ground's
# ---- extent over LevelLoader's 100 cells)
def model(p, size, col, scale=(1, 1, 1), faces=range(6), inside=False, tiles=1, bottom=False, word='', band=lambda f: (0, 255), edge=0):
    hx, hy, hz = (round(w * 127.5 / 2 / k) for w, k in zip(size, scale))
    V, N, T = [], [], []
    for f in faces:
        ax, s = f // 2, 1 - f % 2 * 2
        n, u, v = [0] * 3, [0] * 3, [0] * 3
        n[ax], u[(ax + 1) % 3], v[(ax + 2) % 3] = s, 1, 1
        if (s < 0) != inside: u[(ax + 1) % 3] = -1  # counter-clockwise seen from where the face shows
        for a, b in ((-1, -1), (1, -1), (1, 1), (-1, -1), (1, 1), (-1, 1)):
            q = [n[i] + u[i] * a + v[i] * b for i in range(3)]
            V += [q[0] * hx, q[1] * hy + hy * bottom, q[2] * hz]
            N += [x * (1 - 2 * inside) for x in n]
            T += [(a + 1) // 2 * 255 * tiles, band(f)[(b + 1) // 2] * tiles]  # texture rows: 255 top, 0 bottom
    for name, vals in (('vertices', V), ('normals', N), ('texture', T)):
        out('models/%s/%s.dat' % (p, name), ''.join('%d,' % x for x in vals) + '},\n')
    png('models/%s/texture' % p, pic(32, 32, col, word, edge))

for p, size, k, col, *w in [('parking_arrow', (.4, .6, .4), .3, YELLOW), ('arrow_sign_hud', (.6, .1, 1), .3, YELLOW, '^'),
                            ('arrow_sign', (1, 1.2, .1), .3, BLUE, '>'), ('cone', (.4, .7, .4), .2, ORANGE),
                            ('lever_pole', (.25, 1, .25), .2, RED), ('lever_handle', (3, .12, .12), (.7, .4, .4), RED),
                            ('parking_board', (1, 1.6, .12), .6, BLUE, 'P'), ('roadblock', (.4, .9, .4), (.4, .4, .65), RED),
                            ('roadblock2', (2.4, .8, .3), .4, (230, 230, 230)), ('tyres', (.8, .4, .8), .4, BLACK)]:
    model(p, size, col, k if isinstance(k, tuple) else (k,) * 3, word=(w or [''])[0])
model('parking_rectangle', (1.8, 0, 2.9), (230, 230, 230), (1.3, 1, 1.3), [2], word='P')
model('parking_rectangle_green', (1.8, 0, 2.9), GREEN, (1.3, 1, 1.3), [2], word='P')
model('ground', (60, 0, 60), (70, 70, 75), faces=[2], tiles=30, edge=3)  # a tile per 2 units, outlined
model('boundary', (56, .5, 56), (200, 200, 60), faces=[0, 1, 4, 5], inside=True, bottom=True)  # a fence seen from inside

# ---- cars: car00 is the default car; the first five are owned (the code forces it)
cars = {}
for i, (name, col) in enumerate([('Grey', (150, 150, 150)), ('Red', RED), ('Blue', BLUE), ('Green', GREEN),
                                 ('Yellow', YELLOW), ('Purple', (140, 60, 170)), ('Orange', ORANGE)]):
    sid = '%02d' % i if i == 0 else str(i)
    # front towards -z, resting on y = 0; the front face shows the texture's top half (headlights),
    # the back face its bottom half (tail lights), the other faces a middle band without lights
    model('car_' + sid, (1, .45, 2), col, bottom=True, band=lambda f: {4: (0, 127), 5: (128, 255)}.get(f, (96, 160)))
    model('wheel_' + sid, (.2, .32, .32), BLACK)
    for side in ('front', 'back'):
        for on in ('on', 'off'):
            lit = (YELLOW if side == 'front' else (255, 0, 0)) if on == 'on' else GREY
            for lr in (('',) if i == 0 else ('_L', '_R')):
                png('models/car_%s/%s_lights_%s%s' % (sid, side, on, lr), pic(6, 4, lit, '', 0))
    xyz, track = '-0.5,0.16,%g', [1, 1]
    cars['car' + sid] = dict(name=name + ' Car', productID='buy_car_%d' % i, price='%.2f' % (0.99 + i), pitch=0, subscriptionBackUp='weekly_cp',
                             dynamicID='', offsetFrontWheel=xyz % -0.65, offsetRearWheel=xyz % 0.65, offsetFrontWheelInGame=xyz % -0.65,
                             offsetRearWheelInGame=xyz % 0.65, modelScale=[[1, 1, 1]] * 2, wheelScale=[[1, 1, 1]] * 2,
                             lights=dict(headlLeft=[2, 2], headRight=[24, 2], tailLeft=[2, 26], tailRight=[24, 26]),
                             translateAboutGlobalAxisFront=track, translateAboutGlobalAxisRear=track,
                             translateAboutGlobalAxisFrontInGame=track, translateAboutGlobalAxisRearInGame=track)
out('carsJson.json', '{\n' + ',\n'.join('"%s":%s' % (k, json.dumps(v, separators=(',', ':'))) for k, v in cars.items()) + '\n}\n')

# ---- Spine 3.6 skeletons (skeleton.json + skeleton.atlas + skeleton.png); positions are design
# ---- pixels from the screen centre, y up, divided by the scale the screen reads the file with
def spine(p, scale, regions, bones, slots, anims):
    x, atlas = 0, ['', 'skeleton.png', 'size: %d,%d' % (sum(im.width for im in regions.values()), max(im.height for im in regions.values())),
                   'format: RGBA8888', 'filter: Linear,Linear', 'repeat: none']
    page = Image.new('RGBA', tuple(map(int, atlas[2][6:].split(','))))
    for name, im in regions.items():
        page.paste(im, (x, 0))
        atlas += [name, '  rotate: false', '  xy: %d, 0' % x, '  size: %d, %d' % im.size, '  orig: %d, %d' % im.size, '  offset: 0, 0', '  index: -1']
        x += im.width
    png(p + 'skeleton', page)
    out(p + 'skeleton.atlas', '\n'.join(atlas) + '\n')
    k = lambda v: int(v / scale) if v / scale == int(v / scale) else round(v / scale, 2)
    def att(a, dx=0):
        if a.endswith('Box'):
            w, h = regions.get(a[:-3], regions.get('soundOn')).size
            return {'type': 'boundingbox', 'vertexCount': 4, 'vertices': [k(v / 2) for v in (-w, -h, w, -h, w, h, -w, h)]}
        return {'x': k(dx), 'width': k(regions[a].width), 'height': k(regions[a].height)}
    data = {'skeleton': {'spine': '3.6.53', 'width': k(640), 'height': k(360)},
            'bones': [{'name': 'root'}] + [{'name': n, 'parent': par, 'x': k(bx), 'y': k(by)} for n, par, bx, by in bones],
            'slots': [dict(name=s, bone=b, **({'attachment': a} if a else {})) for s, b, a, _ in slots],
            'skins': {'default': {s: {a: att(a, dx) for a, dx in atts} for s, b, _, atts in slots}},
            'animations': {n: {'bones': {b: {t: [{'time': tm, 'x': k(vx) if t == 'translate' else vx, 'y': k(vy) if t == 'translate' else vy}
                                                 for tm, vx, vy in keys] for t, keys in tl.items()} for b, tl in a.items()}} for n, a in anims.items()}}
    out(p + 'skeleton.json', json.dumps(data, separators=(',', ':')) + '\n')

def btn(slot, bone, box=None):
    return [(slot, bone, slot, [(slot, 0)]), ((box or slot + 'Box'), bone, (box or slot + 'Box'), [((box or slot + 'Box'), 0)])]

OFF = 5000  # a hidden group waits far off screen, so its boxes can't be hit
def group(main, snd, diff):
    return {b: {'translate': [(0, o, 0)]} for b, o in (('main', main), ('snd', snd), ('hlp', main), ('diff', diff))}
def press(b, t=0.25, s=0.85):
    return {b: {'scale': [(0, 1, 1), (t / 2, s, s), (t, 1, 1)]}}
M = {'idle1': (0, OFF, OFF), 'idle2': (0, 0, OFF), 'diff': (OFF, OFF, 0)}  # a new player (idle1) has no sound button
menu = {'idle1': {**group(*M['idle1']), **press('play', 1, 1.06)}, 'idle2': {**group(*M['idle2']), **press('play', 1, 1.06)},
        'play_idle1': {**group(*M['idle1']), **press('play')}, 'play': {**group(*M['idle2']), **press('play')},
        'soundPressed': {**group(*M['idle2']), **press('sound')}, 'help': {**group(*M['idle2']), **press('help')},
        'selectDifficulty': {**group(*M['diff']), **press('diff', 1, 1.03)}}
for d in ('normal', 'hard', 'impossible'):
    menu[d + 'Pressed'] = {**group(*M['diff']), **press(d)}
spine('images/menu/simplified/menu/', 0.5,
      {'play': pic(160, 60, GREEN, 'PLAY'), 'soundOn': pic(110, 44, (40, 150, 150), 'SOUND ON'), 'soundOff': pic(110, 44, GREY, 'SOUND OFF'),
       'help': pic(110, 44, BLUE, 'HELP'), 'normal': pic(200, 48, GREEN, 'NORMAL'), 'hard': pic(200, 48, ORANGE, 'HARD'),
       'impossible': pic(200, 48, RED, 'IMPOSSIBLE'), 'lock': pic(30, 30, GREY, 'L')},
      [('main', 'root', 0, 0), ('play', 'main', 0, 20), ('snd', 'root', 0, 0), ('sound', 'snd', -200, 20), ('hlp', 'root', 0, 0), ('help', 'hlp', 200, 20),
       ('diff', 'root', 0, 0), ('normal', 'diff', 0, 70), ('hard', 'diff', 0, 10), ('impossible', 'diff', 0, -50)],
      btn('play', 'play', 'playButtonBox') + [('sound', 'sound', None, [('soundOn', 0), ('soundOff', 0)]), ('soundBox', 'sound', 'soundBox', [('soundBox', 0)])]
      + btn('help', 'help') + btn('normal', 'normal') + btn('hard', 'hard') + btn('impossible', 'impossible')
      + [('hardLock', 'hard', None, [('lock', 125)]), ('impossibleLock', 'impossible', None, [('lock', 125)])], menu)
PLANS = [('weekly', 'WEEKLY', -225), ('monthly', 'MONTHLY', -75), ('quarterely', 'QUARTERLY', 75), ('annual', 'ANNUAL', 225)]
spine('images/subscriptionScreen/', 0.3, {'sel': pic(154, 62, YELLOW, ''), **{n: pic(140, 50, GOLD, w) for n, w, _ in PLANS}},
      [('hl', 'root', -225, 140), ('main_Car', 'root', 0, 0), ('price', 'root', 0, -125)] + [(n, 'root', x, 140) for n, _, x in PLANS],
      [('sel', 'hl', 'sel', [('sel', 0)])] + sum((btn(n, n) for n, _, _ in PLANS), []),
      {n: {'hl': {'translate': [(0, x + 225, 0), (0.5, x + 225, 0)]}, **press(n, 0.5, 1.05)} for n, _, x in PLANS})
spine('images/dialogBox/keyBoardSkeleton/', 0.2, {'key': pic(40, 40, WHITE, 'K')}, [], [('key', 'root', 'key', [('key', 0)])], {})

# ---- sounds: short plain tones (Ogg Vorbis), a pitch sweep from hz to hz2
def tone(p, secs, hz, hz2=None, vol=0.3, notes=1):
    rate, ph, pcm = 8000, 0.0, bytearray()
    for i in range(int(rate * secs)):
        t = i / rate
        f = hz * 2 ** (int(t * notes / secs) % notes / 3) if notes > 1 else hz + ((hz2 or hz) - hz) * t / secs
        ph += 2 * math.pi * f / rate
        pcm += int(32767 * vol * math.sin(ph) * (1 if notes > 1 or hz2 is None and secs >= 1 else min(1, (secs - t) * 20))).to_bytes(2, 'little', signed=True)
    os.makedirs(os.path.dirname(A + p), exist_ok=True)
    with wave.open('/tmp/tone.wav', 'wb') as w:
        w.setnchannels(1), w.setsampwidth(2), w.setframerate(rate), w.writeframes(bytes(pcm))
    subprocess.run(['oggenc', '-Q', '-s', '1', '-q', '-1', '-o', A + p + '.ogg', '/tmp/tone.wav'], check=True)

tone('audio/menu', 2, 330, notes=4, vol=0.15)
tone('audio/gameplay/gameplayMusic', 2, 220, notes=4, vol=0.1)
for p, secs, hz, *hz2 in [('click', .05, 1000), ('carChange', .1, 700), ('carSelect', .2, 900, 1200), ('levelStart', .3, 500, 900),
                          ('wrongLevel', .3, 200), ('back', .08, 500), ('gameplay/car_acceleration_loop', 1, 140),
                          ('gameplay/car_idle_loop', 1, 80), ('gameplay/car_start', .5, 60, 140), ('gameplay/major_crash', .5, 120, 40),
                          ('gameplay/normal_crash', .35, 160, 60), ('gameplay/small_crash', .2, 200, 100), ('gameplay/brake', .3, 900, 700),
                          ('gameplay/level_clear', .6, 500, 1000), ('gameplay/level_fail', .6, 400, 150), ('gameplay/small_brake', .2, 800),
                          ('gameplay/gear', .08, 300), ('gameplay/camera', .08, 1200), ('gameplay/tiny_brake', .1, 850),
                          ('gameplay/rectangleGreen', .2, 1000)]:
    tone('audio/' + p, secs, hz, *hz2)

# ---- the age dialog's Android font: DejaVu Sans cut down to printable ASCII
subprocess.run([sys.executable, '-m', 'fontTools.subset', TTF % '', '--text=' + ''.join(map(chr, range(32, 127))),
                '--drop-tables+=FFTM', '--output-file=' + A + 'donotdelete/dialog_font.ttf'], check=True)
