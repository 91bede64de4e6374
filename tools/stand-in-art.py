#!/usr/bin/env python3
# Makes the stand-in art of src/main/res: each drawable that the code names and that no first-commit
# file gives is one solid shape, in a colour that tells it from its neighbours. XML shapes where the
# app only draws them; PNGs where it decodes them as bitmaps (BitmapFactory, Picasso's load(resId),
# map markers). Run once from the repository's root; it rewrites every file it names.
import colorsys
import os
import struct
import zlib

RES = 'src/main/res'
ANDROID = 'xmlns:android="http://schemas.android.com/apk/res/android"'

# the material colours the app's own colors.xml leans on
RED, PINK, PURPLE, DEEP_PURPLE = '#E53935', '#D81B60', '#8E24AA', '#5E35B1'
INDIGO, BLUE, LIGHT_BLUE, CYAN = '#3949AB', '#1E88E5', '#039BE5', '#00ACC1'
TEAL, GREEN, LIME, AMBER = '#00897B', '#43A047', '#C0CA33', '#FFB300'
ORANGE, DEEP_ORANGE, BROWN, BLUE_GREY, GREY = '#FB8C00', '#F4511E', '#6D4C41', '#546E7A', '#9E9E9E'


def shape(kind, color, w=None, h=None, radius=None, corners=None, padding=None):
    """One <shape>: kind is oval or rectangle; sizes in dp."""
    lines = ['<shape %s android:shape="%s">' % (ANDROID, kind)]
    if radius is not None:
        lines.append('    <corners android:radius="%sdp" />' % radius)
    if corners is not None:
        lines.append('    <corners android:topLeftRadius="%sdp" android:topRightRadius="%sdp"'
                     ' android:bottomLeftRadius="%sdp" android:bottomRightRadius="%sdp" />' % corners)
    lines.append('    <solid android:color="%s" />' % color)
    if w is not None:
        lines.append('    <size android:width="%sdp" android:height="%sdp" />' % (w, h if h is not None else w))
    if padding is not None:
        lines.append('    <padding android:left="%sdp" android:top="%sdp" android:right="%sdp" android:bottom="%sdp" />'
                     % (padding[0], padding[1], padding[0], padding[1]))
    lines.append('</shape>')
    return '\n'.join(lines) + '\n'


def inner(xml, indent='        '):
    """A <shape> without its namespace, indented to sit in a selector or a clip."""
    return '\n'.join(indent + line for line in xml.replace(' ' + ANDROID, '').strip().split('\n'))


def selector(normal, pressed):
    return ('<selector %s>\n    <item android:state_pressed="true">\n%s\n    </item>\n    <item>\n%s\n    </item>\n'
            '</selector>\n' % (ANDROID, inner(pressed), inner(normal)))


def clip(xml):
    """A progress bar's fill: the shape, cut at the bar's level."""
    return ('<clip %s android:clipOrientation="horizontal" android:gravity="left">\n%s\n</clip>\n'
            % (ANDROID, inner(xml, '    ')))


def replace(folder, name, extension, data):
    """Writes the drawable name, as an XML or a PNG file, in place of the one it was."""
    for other in ('.png', '.xml'):
        path = os.path.join(RES, folder, name + other)
        if os.path.exists(path):
            os.remove(path)
    with open(os.path.join(RES, folder, name + extension), 'wb') as f:
        f.write(data)


def write_xml(folder, name, xml):
    replace(folder, name, '.xml', xml.encode('utf-8'))


def rgb(color):
    color = color.lstrip('#')
    return tuple(int(color[i:i + 2], 16) for i in (0, 2, 4))


def png(folder, name, color, size, kind):
    """A size x size PNG (px = dp at mdpi) of one shape: circle or a rounded square, edges smoothed."""
    r, g, b = rgb(color)
    samples = 4
    rows = []
    radius = size / 2.0
    corner = size / 5.0
    for y in range(size):
        row = bytearray([0])
        for x in range(size):
            inside = 0
            for sy in range(samples):
                for sx in range(samples):
                    px = x + (sx + 0.5) / samples
                    py = y + (sy + 0.5) / samples
                    if kind == 'circle':
                        hit = (px - radius) ** 2 + (py - radius) ** 2 <= radius ** 2
                    else:
                        dx = max(corner - px, px - (size - corner), 0)
                        dy = max(corner - py, py - (size - corner), 0)
                        hit = dx * dx + dy * dy <= corner * corner
                    inside += hit
            row += bytes([r, g, b, round(255 * inside / (samples * samples))])
        rows.append(bytes(row))

    def chunk(kind_, body):
        return struct.pack('>I', len(body)) + kind_ + body + struct.pack('>I', zlib.crc32(kind_ + body) & 0xffffffff)

    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))
    replace(folder, name, '.png', data)


def spread(i):
    """The i-th of a row of neighbours: hues a golden angle apart, lightness alternating."""
    hue = (i * 137.508) % 360 / 360.0
    light = (0.45, 0.58, 0.38)[i % 3]
    red, green, blue = colorsys.hls_to_rgb(hue, light, 0.65)
    return '#%02X%02X%02X' % (round(red * 255), round(green * 255), round(blue * 255))


def family(prefix, make):
    names = sorted(f[:-4] for f in os.listdir(os.path.join(RES, 'drawable'))
                   if f.startswith(prefix) and f.endswith(('.xml', '.png')))
    for i, name in enumerate(names):
        write_xml('drawable', name, make(spread(i)))


# ---- decoded as bitmaps: PNG files -------------------------------------------------------------------
png('mipmap', 'ic_launcher', BLUE, 48, 'square')                 # the launcher's, and notifications' large icon
png('drawable', 'location', BLUE, 24, 'circle')                  # PlaceFragment's map markers: me
png('drawable', 'location_event', RED, 32, 'circle')             # ... and the event
png('drawable', 'pen_spot_location_pointer', PURPLE, 32, 'circle')   # PenSpot's and SOS's map pins
png('drawable', 'default_avatar', '#90A4AE', 48, 'circle')       # a person without a picture
png('drawable', 'ic_add_new_story', GREEN, 48, 'circle')         # the story bar's add
png('drawable', 'places_default_image', '#80CBC4', 64, 'square')  # a place without a photo
# the settings' section icons (Picasso), also toolbar logos
png('drawable', 'my_account', INDIGO, 48, 'circle')
png('drawable', 'calls', GREEN, 48, 'circle')
png('drawable', 'chats', BLUE, 48, 'circle')
png('drawable', 'spot', CYAN, 48, 'circle')
png('drawable', 'sos', RED, 48, 'circle')
png('drawable', 'pen_help', PURPLE, 48, 'circle')
png('drawable', 'sponsored_ads', LIME, 48, 'circle')
png('drawable', 'bell_notification_icon', ORANGE, 48, 'circle')
png('drawable', 'penelope', PINK, 48, 'circle')                  # the bot
# a contact row's actions (Picasso)
png('drawable', 'envelope_friend', ORANGE, 32, 'square')
png('drawable', 'pencil_friend', GREEN, 32, 'circle')
png('drawable', 'pencil_no_friend', '#A5D6A7', 32, 'circle')

# ---- drawn only: XML shapes --------------------------------------------------------------------------
icons = {
    # toolbar logos and the help list's icons
    'places': (TEAL, 32), 'credits': (AMBER, 32), 'dashboard_icons_settings': (BLUE_GREY, 32), 'close': (BROWN, 32),
    'contacts': (LIGHT_BLUE, 32), 'community': (DEEP_PURPLE, 32), 'timeline': (DEEP_ORANGE, 32),
    # the onboarding pages' pictures
    'pen_logo': (BLUE, 160), 'contact_btn': (GREEN, 160), 'icon_penney': (AMBER, 160),
    'lucky_draw_icon': (PINK, 160), 'sos_btn': (RED, 160),
    # the attachment menu
    'attach_audio': (PURPLE, 32), 'attach_camera': (BLUE_GREY, 32), 'attach_event': (DEEP_ORANGE, 32),
    'attach_file': (BROWN, 32), 'attach_gallery': (GREEN, 32), 'attach_location': (TEAL, 32),
    'attach_poll': (AMBER, 32), 'attach_video': (RED, 32), 'attach_video_stream': (PINK, 32),
    # controls, each state its own: a strong colour on, a pale one off
    'camera_on': (GREEN, 48), 'camera_off': ('#C8E6C9', 48),
    'mute_on': (DEEP_PURPLE, 48), 'mute_off': ('#D1C4E9', 48),
    'speaker_on': (BLUE, 48), 'speaker_off': ('#BBDEFB', 48),
    'unlike_btn': (PINK, 32), 'like_btn': ('#F8BBD0', 32),
    'forum_post_liked': (PINK, 24), 'forum_post_default_like': ('#F8BBD0', 24),
    'following_btn': (GREEN, 32), 'follow_btn': (BLUE, 32),
    'report_selected': (RED, 24), 'report_unselected': ('#E0E0E0', 24),
    'record': (RED, 48), 'sendchat_btn': (BLUE, 48),
    'ic_emojis': (AMBER, 24), 'ic_keyboard': (BLUE_GREY, 24),
    'plus': (GREEN, 32), 'join_icon': (GREEN, 16), 'leave_icon': (RED, 16),
    # a message's state beside its time
    'sent': (GREY, 12), 'delivered': ('#64B5F6', 12), 'seen_icon': (BLUE, 12), 'not_delivered': (RED, 12),
    # an event's answers: grey, and red for one's own
    'grey_going_me': (GREY, 16), 'red_going_me': (RED, 16),
    'repeat_button_for_pending_p2p': (ORANGE, 16),
    # a community's privacy: public, private
    'places_bar_icon': (TEAL, 24), 'settings_reset_account_icon': (BROWN, 24),
    'notification_icon': (BLUE, 24), 'notification_icon_white': (INDIGO, 24),
    'search_icon': (GREY, 24),
    'circle_shape': ('#FFFFFF', 32),                          # tinted with each wallpaper colour
    'sliderbutton': ('#1565C0', 16),
}
for name, (color, size) in icons.items():
    write_xml('drawable', name, shape('oval', color, size))
# the other two answers of an event, told apart from going by their shape
for state, color in (('grey', GREY), ('red', RED)):
    write_xml('drawable', state + '_maybe_me', shape('rectangle', color, 16, radius=4))
    write_xml('drawable', state + '_not_going_me', shape('rectangle', color, 16, 6))
# the settings' expand arrow: open (wide), closed (tall)
write_xml('drawable', 'down_arrow', shape('rectangle', GREY, 16, 8, radius=2))
write_xml('drawable', 'right', shape('rectangle', GREY, 8, 16, radius=2))
write_xml('drawable', 'no_album_cover', shape('rectangle', '#B0BEC5', 96, radius=8))
write_xml('drawable', 'icon_send_image_unselected', shape('rectangle', '#CFD8DC', 96, radius=8))
write_xml('drawable', 'bg_back_blue', shape('rectangle', BLUE))
write_xml('drawable', 'drawer_shadow', shape('rectangle', '#33000000', 8, 8))
for i, color in enumerate(('#E3F2FD', '#FCE4EC', '#E8F5E9', '#FFF8E1')):
    write_xml('drawable', 'wallpaper_%d' % (i + 1), shape('rectangle', color, 80, 120))

# chat bubbles under white text; the "2" pair of the SIMon build puts black text on the other's
write_xml('drawable', 'me_dialog', shape('rectangle', '#1976D2', corners=(12, 2, 12, 12), padding=(10, 6)))
write_xml('drawable', 'me_dialog2', shape('rectangle', '#1976D2', radius=12, padding=(10, 6)))
write_xml('drawable', 'other_dialog', shape('rectangle', BLUE_GREY, corners=(2, 12, 12, 12), padding=(10, 6)))
write_xml('drawable', 'other_dialog2', shape('rectangle', '#EEEEEE', radius=12, padding=(10, 6)))
# fields and labels under dark text: light
write_xml('drawable', 'background_edit_text', shape('rectangle', '#F2F2F2', radius=6, padding=(8, 8)))
write_xml('drawable', 'rounded_from_edittext', shape('rectangle', '#ECEFF1', radius=6, padding=(8, 8)))
write_xml('drawable', 'rounded_valid_edittext', shape('rectangle', '#E8F5E9', radius=6, padding=(8, 8)))
write_xml('drawable', 'rounded_error_edittext', shape('rectangle', '#FFEBEE', radius=6, padding=(8, 8)))
write_xml('drawable', 'rounded_rect_pending', shape('rectangle', '#FFF3E0', radius=6, padding=(6, 2)))
write_xml('drawable', 'rounded_shape_translucent', shape('rectangle', '#CCFFFFFF', radius=6, padding=(6, 2)))
write_xml('drawable', 'rounded_rect_share_button', shape('rectangle', '#1565C0', radius=4))   # white text
write_xml('drawable', 'join_background', shape('rectangle', '#C8E6C9', radius=6, padding=(8, 4)))
write_xml('drawable', 'leave_background', shape('rectangle', '#FFCDD2', radius=6, padding=(8, 4)))
write_xml('drawable', 'rounded_blue_selector', selector(shape('rectangle', '#90CAF9', radius=6, padding=(12, 6)),
                                                        shape('rectangle', '#42A5F5', radius=6, padding=(12, 6))))
write_xml('drawable', 'rounded_red_selector', selector(shape('rectangle', '#EF9A9A', radius=6, padding=(12, 6)),
                                                       shape('rectangle', '#E57373', radius=6, padding=(12, 6))))
# a poll's result: tinted with its answer's colour; the fuller the result, the stronger
for name, alpha in (('result1', 'FF'), ('result2', 'B3'), ('result3', '66')):
    write_xml('drawable', name, shape('rectangle', '#%sFFFFFF' % alpha, radius=6, padding=(8, 6)))
write_xml('drawable', 'sliderbg', shape('rectangle', '#E0E0E0', radius=4))
write_xml('drawable', 'sliderresult', shape('rectangle', BLUE, radius=4))
# the password's strength: weak, fair, strong
write_xml('drawable', 'progress_drawable', clip(shape('rectangle', RED, radius=4)))
write_xml('drawable', 'progress_drawable_yellow', clip(shape('rectangle', '#FDD835', radius=4)))
write_xml('drawable', 'progress_drawable_green', clip(shape('rectangle', GREEN, radius=4)))

# rows of neighbours: flags, emoji, the sticker tabs, stickers
family('flag_', lambda color: shape('rectangle', color, 24, 16))
family('emo_', lambda color: shape('oval', color, 32))
family('silhouette_', lambda color: shape('oval', color, 24))
family('sticker_', lambda color: shape('rectangle', color, 96, radius=16))
