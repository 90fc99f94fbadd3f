/*
 * Generates the game's data files: main calls one encoder per file in a fixed order and hands each
 * result to write, or for art to strip, both of which resolve names against the static dir, so
 * main must set dir first. The number tables are small fixed-size arrays filled through putShort
 * as little-endian 16-bit slots. Menus is the one stateful part: an instance appends string
 * records, tables and chunks to one buffer at its cursor pos and keeps their offsets in maps and
 * lists. Its build first gathers layouts, groups and menus, then writes the tables, then the
 * header, since each level lists offsets known only once the level below is placed.
 */
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Writes every file the game loads into the folder named by the first argument: menu.bin (all
 * screens and text), the angle tables atan.b and sin.b, the team ratings st.b, the field settings
 * fp.b and blank placeholder art (PNG files named *.p). The Maven build runs it with
 * `java tools/Resources.java target/generated-resources`.
 */
public class Resources
{
	/**
	 * Set by main before any output; write and strip both resolve file names against it.
	 */
	static File dir;

	public static void main(String args[]) throws IOException
	{
		// With no argument this throws ArrayIndexOutOfBoundsException; if mkdirs cannot make the
		// folder, the first write throws FileNotFoundException.
		dir = new File(args[0]);
		dir.mkdirs();
		write("atan.b", atan());
		write("sin.b", sin());
		write("st.b", stats());
		write("fp.b", fieldSettings());
		write("menu.bin", new Menus().build());
		art();
	}

	static void write(String name, byte data[]) throws IOException
	{
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(data);
		out.close();
	}

	/**
	 * index counts 16-bit slots: slot n fills bytes 2n (low) and 2n + 1 (high), and only the low
	 * 16 bits survive, so -1 is stored as ff ff.
	 */
	static void putShort(byte data[], int index, int value)
	{
		data[index * 2] = (byte)value;
		data[index * 2 + 1] = (byte)(value >> 8);
	}

	/**
	 * Angles run 0..511 a turn, 0 along +y and 128 along +x. Eight rows of 128 entries, one per
	 * octant (bit 2: x < 0, bit 1: y < 0, bit 0: |y| < |x|), each entry k for the ratio k/128 of
	 * the smaller component to the larger. Every row is a start value plus or minus the same
	 * atan(k/128) staircase, so all rows share one 128-bit stream of unit steps.
	 */
	static byte[] atan()
	{
		// Example, row 1 (x ≥ 0, y ≥ 0, |y| < |x|): x = 100, y = 50 is ratio 64/128, the staircase
		// there is atanSteps(64) = 38, and 128 - 38 = 90, against atan2(100, 50) ≈ 90.2 units. Row
		// 4 starts at 0 and steps down, so its entries fall below 0.
		int starts[] = {0, 128, 256, 128, 0, 384, 256, 384};
		int steps[] = {1, -1, -1, 1, -1, 1, 1, -1};
		// Thirty-two slots: 0..15 hold each row's start and step, 16..23 the bit stream, 24..31
		// the diagonals.
		byte data[] = new byte[64];
		for(int row = 0; row < 8; row++)
		{
			putShort(data, row * 2, starts[row]);
			putShort(data, row * 2 + 1, steps[row]);
		}
		int bits[] = new int[8];
		// Bit n is set when the staircase climbs from entry n to n + 1, high bit first in each
		// word; bit 127 is never set. Neighbouring atan values differ by under 0.64 units before
		// rounding, so every step is 0 or 1, and as atanSteps(0) is 0, the set bits below k add up
		// to atanSteps(k). Entries 0..3 are 0, 1, 2, 2, so slot 16 begins 110.
		for(int n = 0; n < 127; n++)
		{
			if(atanSteps(n + 1) - atanSteps(n) == 1)
				bits[n >> 4] |= 1 << (15 - (n & 15));
		}
		// The stream fills slots 16..23; the diagonals then take the even slots 24..30, bytes
		// 48..60, each an odd multiple of 64 (an eighth of a turn), while odd slots 25..31 stay 0.
		for(int w = 0; w < 8; w++)
			putShort(data, 16 + w, bits[w]);
		// diagonals: x = y at 1024, x = -y at 1026, -x = y at 1028, -x = -y at 1030
		putShort(data, 24, 64);
		putShort(data, 26, 192);
		putShort(data, 28, 448);
		putShort(data, 30, 320);
		return data;
	}

	static int atanSteps(int k)
	{
		// Radians times 256/π give 512-per-turn units; k + 0.5 samples the middle of the ratio
		// interval, so results run from 0 (k = 0, 0.32) to 64 (k = 127, 63.84).
		return (int)Math.round(Math.atan((k + 0.5) / 128.0) * 256 / Math.PI);
	}

	/**
	 * Sample k is sin(2k/512 of a turn) in 16.16, k = 0..63.
	 */
	static byte[] sin()
	{
		// Sixty-four samples cover 0 to 126/512 of a turn, just short of a quarter. From k = 22
		// (about 33690) the value passes 32767 and fits only as unsigned; k = 63 gives 65516, so
		// no sample reaches 65536, which putShort would wrap to 0.
		byte data[] = new byte[128];
		for(int k = 0; k < 64; k++)
			putShort(data, k, (int)Math.round(Math.sin(Math.PI * 2 * (2 * k) / 512.0) * 65536));
		return data;
	}

	/**
	 * 16 teams of 14 players, in the order of teamNames: (batting, bowling) per player, bowling
	 * in the low nibble with bit 4 set for spin, then two team bytes (batting and bowling
	 * strength). Every side bowls pace from slots 5, 6, 9 and 10 and spin from 3, 7 and 8, so
	 * both kinds stand among the first eleven; slot 4 keeps wicket.
	 */
	static byte[] stats()
	{
		int strength[] = {9, 4, 2, 8, 8, 3, 2, 3, 7, 8, 2, 8, 7, 1, 7, 4};
		int batting[] = {1, 1, 1, 0, -1, 0, 0, -3, -5, -6, -6, -1, -5, 0};
		// 0 none, 1 pace, 2 spin, 3 part-time spin
		int bowling[] = {0, 0, 0, 3, 0, 1, 1, 2, 2, 1, 1, 1, 2, 0};
		// Thirty bytes a team: player k at 2k (batting) and 2k + 1 (bowling), then bytes 28 and
		// 29.
		byte data[] = new byte[480];
		for(int t = 0; t < 16; t++)
		{
			int s = strength[t];
			for(int k = 0; k < 14; k++)
			{
				// Pace and spin bowlers in slots 0..10 rate s + 1, later ones s; part-timers
				// always get 3, others 0. Team 0 (s = 9): slot 7 gives clamp(10) | 0x10 = 0x1a,
				// slot 3 gives 0x13, slot 12 gives 0x19.
				int skill = 0;
				if(bowling[k] == 1 || bowling[k] == 2)
					skill = clamp(s + (k > 10 ? 0 : 1));
				else
				if(bowling[k] == 3)
					skill = 3;
				// Strength plus the slot's offset, held in 1..10 by clamp: team 13 (s = 1) slot 9
				// gets clamp(-5) = 1, team 0 slot 0 gets 10.
				data[t * 30 + k * 2] = (byte)clamp(s + batting[k]);
				data[t * 30 + k * 2 + 1] = (byte)(skill | (bowling[k] >= 2 ? 0x10 : 0));
			}
			// Both team bytes take the strength unclamped; every entry of strength already lies in
			// 1..9.
			data[t * 30 + 28] = (byte)s;
			data[t * 30 + 29] = (byte)s;
		}
		return data;
	}

	static int clamp(int value)
	{
		return Math.max(1, Math.min(10, value));
	}

	/**
	 * Six settings of nine fielders as (x, y) map bytes: centre 64, boundary 54 out, the
	 * batsman's end at small y, the off side at small x. 0 out-swing, 1 defensive pace, 2
	 * in-swing, 3 leg break, 4 defensive spin, 5 off break.
	 */
	static byte[] fieldSettings()
	{
		int settings[][] = {
			{55, 37, 51, 39, 47, 43, 40, 49, 42, 63, 56, 82, 72, 82, 86, 52, 80, 24},
			{40, 20, 18, 52, 26, 82, 48, 104, 80, 104, 104, 78, 110, 50, 88, 18, 80, 66},
			{56, 37, 70, 38, 73, 44, 86, 50, 88, 64, 72, 82, 56, 82, 42, 62, 86, 24},
			{57, 38, 58, 45, 44, 48, 44, 62, 56, 80, 72, 80, 86, 62, 86, 48, 78, 26},
			{44, 20, 20, 50, 24, 78, 50, 102, 78, 102, 106, 74, 106, 46, 84, 20, 46, 62},
			{57, 38, 70, 45, 71, 39, 86, 50, 86, 64, 72, 80, 56, 80, 44, 60, 84, 26}
		};
		// Eighteen bytes a setting, fielder f at 2f (x) and 2f + 1 (y); all values are under 128,
		// so they read back alike as signed or unsigned bytes.
		byte data[] = new byte[108];
		for(int s = 0; s < 6; s++)
		{
			for(int n = 0; n < 18; n++)
				data[s * 18 + n] = (byte)settings[s][n];
		}
		return data;
	}

	/**
	 * Blank placeholder art: flat colour blocks in the sizes the game draws them at. Where one
	 * image holds several states side by side, each state gets its own colour so the state can
	 * still be told apart.
	 */
	static void art() throws IOException
	{
		// Colours carry alpha ff, so blocks are opaque; u.p gets 0, a single transparent pixel.
		image("p1.p", 64, 32, 0xff2050a0);
		image("ddl.p", 176, 208, 0xff204080);
		image("t.p", 176, 208, 0xff206040);
		image("pbg.p", 176, 132, 0xff5f8a3c);
		image("pj.p", 176, 76, 0xff77994a);
		image("mbg.p", 176, 174, 0xff30507a);
		image("u.p", 1, 1, 0);
		image("di.p", 29, 29, 0xff90a0b0);
		image("mvc.p", 176, 47, 0xff202020);
		image("fl.p", 60, 40, 0xffc0c0c0);
		image("lb.p", 160, 18, 0xff203860);
		image("sb.p", 100, 18, 0xff203860);
		image("bs.p", 16, 16, 0xff2080ff);
		image("bp.p", 16, 16, 0xffff4020);
		image("al.p", 8, 12, 0xffffffff);
		image("ar.p", 8, 12, 0xffffffff);
		image("mys.p", 16, 8, 0xffffffff);
		image("c.p", 20, 20, 0xffffff00);
		// the wicket: standing, then three broken states, stumps only
		strip("w.p", 33, 33, new int[] {0xffe0e0c0, 0xffc04040, 0xffc04040, 0xffc04040}, 12, 2, 9, 30);
		strip("bi.p", 8, 8, new int[] {0xffff0000, 0xffffffff, 0xff0000ff}, 0, 0, 8, 8);
		// checkbox: off, on, then off and on while selected
		strip("mcb.p", 10, 10, new int[] {0xff404040, 0xff40c040, 0xff808080, 0xff80ff80}, 0, 0, 10, 10);
	}

	static void image(String name, int width, int height, int argb) throws IOException
	{
		// One state whose block fills the frame, so only a colour of 0 leaves it transparent.
		strip(name, width, height, new int[] {argb}, 0, 0, width, height);
	}

	/**
	 * States of width x height side by side, each a flat block at (x, y, w, h) in its own
	 * colour on a transparent ground.
	 */
	static void strip(String name, int width, int height, int colors[], int x, int y, int w, int h) throws IOException
	{
		// The sheet is width times the state count wide; TYPE_INT_ARGB starts every pixel at 0, so
		// whatever the blocks miss stays transparent.
		BufferedImage image = new BufferedImage(width * colors.length, height, BufferedImage.TYPE_INT_ARGB);
		for(int s = 0; s < colors.length; s++)
		{
			for(int py = y; py < y + h; py++)
			{
				// The block must fit its state: x + w past width spills into the next state, and
				// past the sheet setRGB may throw ArrayIndexOutOfBoundsException.
				for(int px = x; px < x + w; px++)
					image.setRGB(s * width + px, py, colors[s]);
			}
		}
		ImageIO.write(image, "png", new File(dir, name));
	}

	/**
	 * menu.bin: a table of (block id, offset) pairs, then the blocks, all ints 4 bytes
	 * little-endian and every offset absolute. A block is a count and that many offsets. Block 0
	 * holds the strings the menus name by id (2-byte length, then one byte a char), 1 the text
	 * groups (count, then offsets of string records), 2 the menu records and 4 the panel layouts.
	 */
	static class Menus
	{
		static final int WHITE = 0xffffff;
		static final int YELLOW = 0xffff00;
		/**
		 * Fixed capacity for all of menu.bin: writing past 11856 bytes throws
		 * ArrayIndexOutOfBoundsException, and build keeps only the first pos bytes.
		 */
		byte data[] = new byte[11856];
		/**
		 * Next free byte. It starts past the 36-byte header, a count and four 8-byte id and offset
		 * pairs, which build fills last; record, table and place all advance it.
		 */
		int pos = 36;
		/**
		 * Text to the offset of its record, so each text is written once however often groups and
		 * menus use it.
		 */
		Map<String, Integer> records = new HashMap<String, Integer>();
		List<Integer> strings = new ArrayList<Integer>();
		Map<String, Integer> ids = new HashMap<String, Integer>();
		/**
		 * Record offsets per group, in call order; that index is the group number items pass as
		 * arg.
		 */
		List<int[]> groups = new ArrayList<int[]>();
		List<byte[]> menus = new ArrayList<byte[]>();
		List<byte[]> layouts = new ArrayList<byte[]>();

		byte[] build()
		{
			// layouts only fills a list, while groups and menus write their string records at pos,
			// so all records sit straight after the header; every table comes later because it
			// lists their final offsets, and each place call writes its chunks ahead of their
			// table.
			layouts();
			groups();
			menus();
			int tables[] = new int[4];
			tables[0] = table(strings);
			List<Integer> groupOffsets = new ArrayList<Integer>();
			// Each group gets its own count-and-offsets table and block 1 lists where those start,
			// so text k of group g is reached through two tables.
			for(int g[] : groups)
			{
				List<Integer> entries = new ArrayList<Integer>();
				for(int offset : g)
					entries.add(offset);
				groupOffsets.add(table(entries));
			}
			tables[1] = table(groupOffsets);
			tables[2] = table(place(menus));
			tables[3] = table(place(layouts));
			int blockIds[] = {0, 1, 2, 4};
			// The header goes in last, into the room reserved by starting pos at 36, as only now
			// are the table offsets known; block 3 is absent.
			putInt(0, 4);
			for(int b = 0; b < 4; b++)
			{
				putInt(4 + b * 8, blockIds[b]);
				putInt(8 + b * 8, tables[b]);
			}
			byte out[] = new byte[pos];
			System.arraycopy(data, 0, out, 0, pos);
			return out;
		}

		void putInt(int at, int value)
		{
			for(int n = 0; n < 4; n++)
				data[at + n] = (byte)(value >> (n * 8));
		}

		int table(List<Integer> offsets)
		{
			int at = pos;
			putInt(pos, offsets.size());
			pos += 4;
			for(int offset : offsets)
			{
				putInt(pos, offset);
				pos += 4;
			}
			return at;
		}

		List<Integer> place(List<byte[]> chunks)
		{
			List<Integer> offsets = new ArrayList<Integer>();
			for(byte chunk[] : chunks)
			{
				offsets.add(pos);
				System.arraycopy(chunk, 0, data, pos, chunk.length);
				pos += chunk.length;
			}
			return offsets;
		}

		/**
		 * The offset of s's string record, written once.
		 */
		int record(String s)
		{
			// A repeat gets the first offset: "Team" is used in menus 4, 5 and 6 but written once.
			Integer at = records.get(s);
			if(at != null)
				return at;
			// getBytes uses the default charset; every text here is ASCII, so the 2-byte length is
			// also the character count.
			byte bytes[] = s.getBytes();
			data[pos] = (byte)bytes.length;
			data[pos + 1] = (byte)(bytes.length >> 8);
			System.arraycopy(bytes, 0, data, pos + 2, bytes.length);
			records.put(s, pos);
			pos += 2 + bytes.length;
			return pos - 2 - bytes.length;
		}

		/**
		 * s's id in block 0. Soft-key labels are read as signed bytes, so ids stay under 128.
		 */
		int id(String s)
		{
			Integer id = ids.get(s);
			if(id != null)
				return id;
			strings.add(record(s));
			ids.put(s, strings.size() - 1);
			// The check follows the add, so the 128th distinct string throws and ids stay within
			// 0..126.
			if(strings.size() > 127)
				throw new IllegalStateException("too many strings");
			return strings.size() - 1;
		}

		void group(String... texts)
		{
			// Groups keep record offsets, not ids, so their texts, the 224 player names among
			// them, do not count toward the id limit.
			int offsets[] = new int[texts.length];
			for(int n = 0; n < texts.length; n++)
				offsets[n] = record(texts[n]);
			groups.add(offsets);
		}

		/**
		 * A panel: fill (-1 none), text and selected colours, anchor (17 centred, 20 left),
		 * font (0 small, 1 bold, 2 large bold) and its rectangle.
		 */
		static byte[] panel(int fill, int text, int selected, int anchor, int font, int x, int y, int w, int h)
		{
			// Bytes 0..11 hold fill, text and selected colour as little-endian ints, fill -1 as ff
			// ff ff ff; 12..17 are single bytes, so a width of 176 is stored as 0xb0, -80 if read
			// signed. Anchors 17 and 20 are the MIDP Graphics sums HCENTER | TOP and LEFT | TOP.
			byte p[] = new byte[18];
			int ints[] = {fill, text, selected};
			for(int i = 0; i < 3; i++)
			{
				for(int n = 0; n < 4; n++)
					p[i * 4 + n] = (byte)(ints[i] >> (n * 8));
			}
			p[12] = (byte)anchor;
			p[13] = (byte)font;
			p[14] = (byte)x;
			p[15] = (byte)y;
			p[16] = (byte)w;
			p[17] = (byte)h;
			return p;
		}

		void layout(byte[]... panels)
		{
			// Four header bytes, the panel count in the first and zeros after, then panel n at 4 +
			// 18n.
			byte l[] = new byte[4 + panels.length * 18];
			l[0] = (byte)panels.length;
			for(int n = 0; n < panels.length; n++)
				System.arraycopy(panels[n], 0, l, 4 + n * 18, 18);
			layouts.add(l);
		}

		/**
		 * Positions in layouts, set by the order of the layout calls in layouts(); reordering
		 * those calls changes what these name.
		 */
		static final int TITLE_ITEMS = 0;
		static final int TITLE_FLAG = 1;
		static final int TITLE_CHALLENGE = 2;
		static final int TITLE_TEXT = 3;
		static final int DRAW = 4;
		static final int ROWS = 5;
		static final int BOX = 6;
		static final int TOSS = 7;
		static final int PITCH = 8;

		void layouts()
		{
			byte title[] = panel(-1, WHITE, WHITE, 17, 2, 0, 6, 176, 24);
			layout(title, panel(-1, WHITE, YELLOW, 17, 1, 0, 46, 176, 146));
			// the flag sits at 58..118 x 89..129, the selector below it
			layout(title, panel(-1, WHITE, YELLOW, 17, 1, 0, 134, 176, 58));
			// the challenge text is drawn from 40 below the selector
			layout(title, panel(-1, WHITE, YELLOW, 17, 1, 0, 38, 176, 40));
			layout(title, panel(-1, WHITE, WHITE, 20, 0, 4, 40, 168, 152));
			layout(panel(-1, WHITE, WHITE, 17, 0, 0, 40, 176, 150));
			// rows start at the left edge, below the team strip, which a panel of its own holds
			layout(panel(-1, WHITE, WHITE, 20, 0, 0, 0, 176, 14), panel(-1, WHITE, YELLOW, 20, 0, 0, 14, 176, 180));
			// result boxes span 20..154 x 40..161, their text centred on x 88
			layout(panel(-1, WHITE, WHITE, 17, 0, 0, 55, 176, 110));
			layout(title, panel(-1, WHITE, YELLOW, 17, 1, 0, 104, 176, 56));
			layout(title, panel(-1, WHITE, YELLOW, 17, 1, 0, 120, 176, 60));
		}

		int[] key(String label, int type, int target, int action)
		{
			// One byte each once menu stores it: label id, type, target, action; a null label
			// gives -1, stored as 0xff like the type in none().
			return new int[] {label == null ? -1 : id(label), type, target, action};
		}

		int[] none()
		{
			return new int[] {-1, -1, 0, 0};
		}

		int[] select()
		{
			return key("Select", 8, 0, 0);
		}

		int[] back(int target)
		{
			return key("Back", 3, target, 0);
		}

		/**
		 * An element or item: text, type, arg (group or target menu), special (the item's
		 * action id).
		 */
		int[] e(String text, int type, int arg, int special)
		{
			// Only type 1, the wrapped text, may pass 127 characters; HELP is the one text that
			// does.
			if(type != 1 && text.length() > 127)
				throw new IllegalStateException("only wrapped text may pass 127 bytes: " + text);
			return new int[] {id(text), type, arg, special};
		}

		/**
		 * A menu record: counts, layout, item panel, two unused bytes, elements per panel, the
		 * soft keys, then the elements and the items.
		 */
		void menu(int layout, int itemPanel, int panelCounts[], int left[], int right[], int elements[][], int items[][])
		{
			// Eighteen header bytes, bytes 4 and 5 left 0, plus four per element and item: the
			// main menu, one title and four items, takes 38.
			byte m[] = new byte[18 + (elements.length + items.length) * 4];
			m[0] = (byte)elements.length;
			m[1] = (byte)items.length;
			m[2] = (byte)layout;
			m[3] = (byte)itemPanel;
			for(int p = 0; p < 4; p++)
				m[6 + p] = (byte)panelCounts[p];
			for(int n = 0; n < 4; n++)
			{
				m[10 + n] = (byte)left[n];
				m[14 + n] = (byte)right[n];
			}
			int at = 18;
			// Elements first, then items; each value is cast to a byte, so -1 becomes 0xff and
			// values past 255 would wrap.
			for(int rows[][] : new int[][][] {elements, items})
			{
				for(int row[] : rows)
				{
					for(int n = 0; n < 4; n++)
						m[at + n] = (byte)row[n];
					at += 4;
				}
			}
			menus.add(m);
		}

		void titled(String title, int left[], int right[], int[]... items)
		{
			// The title element fills panel 0 of TITLE_ITEMS and the items go to panel 1, the
			// 146-pixel list.
			menu(TITLE_ITEMS, 1, new int[] {1, 0, 0, 0}, left, right, new int[][] {e(title, 0, 0, 0)}, items);
		}

		/**
		 * One element with a special on a panel of its own, and no items.
		 */
		void special(int layout, int special, int left[], int right[])
		{
			menu(layout, 0, new int[] {1, 0, 0, 0}, left, right, new int[][] {e("", 0, 0, special)}, new int[0][]);
		}

		/**
		 * Rows drawn by specials from first on. The rows' clip leaves out the team strip, so an
		 * element with special 30 draws it where strip is set.
		 */
		void rows(int first, int count, boolean strip, int left[], int right[])
		{
			int items[][] = new int[count][];
			// Item n draws special first + n: rows(31, 14, ...) covers 31..44, rows(64, 14, ...)
			// covers 64..77.
			for(int n = 0; n < count; n++)
				items[n] = e("", 10, 0, first + n);
			// With strip, an element with special 30 takes panel 0, the 14-pixel strip of ROWS,
			// and panel 1 below it holds the rows; without it, panel 0 gets nothing.
			int elements[][] = strip ? new int[][] {e("", 0, 0, 30)} : new int[0][];
			menu(ROWS, 1, new int[] {elements.length, 0, 0, 0}, left, right, elements, items);
		}

		void empty()
		{
			// A record with nothing in it, so later menus keep their numbers; targets such as
			// back(20) or the Done key's 19 name menus by position.
			menu(TITLE_ITEMS, 1, new int[] {0, 0, 0, 0}, none(), none(), new int[0][], new int[0][]);
		}

		/**
		 * Menu numbers follow the order of the calls below, as the comments give them. Items of
		 * type 3 and soft keys name a target menu by that number (Options leads to 9), while item
		 * types 4 and 9 take a group number: Team uses group 1, the teams, the challenge item
		 * group 2 and Difficulty group 0.
		 */
		void menus()
		{
			// 0 main menu
			titled("MAIN MENU", select(), none(), e("Play", 3, 1, 0), e("Options", 3, 9, 0), e("Help", 3, 10, 0), e("Exit", 0, 0, 27));
			// 1 game type
			titled("GAME TYPE", select(), back(0), e("Quick match", 3, 3, 3), e("20 over match", 3, 4, 4), e("Tournament", 3, 6, 5), e("Challenges", 3, 8, 2));
			// 2 a saved match of this mode was found
			titled("SAVED MATCH", select(), back(1), e("Continue", 0, 0, 6), e("New match", 3, 0, 7));
			// 3 quick match length
			titled("QUICK MATCH", select(), back(1), e("5 overs", 3, 4, 8), e("10 overs", 3, 4, 9));
			// 4 your team, with its flag
			menu(TITLE_FLAG, 1, new int[] {1, 0, 0, 0}, key("Next", 3, 5, 0), key("Back", 3, 0, 11), new int[][] {e("YOUR TEAM", 0, 0, 0)}, new int[][] {e("Team", 4, 1, 12)});
			// 5 opponent, the flag drawn by the title
			menu(TITLE_FLAG, 1, new int[] {1, 0, 0, 0}, key("Next", 3, 16, 0), back(4), new int[][] {e("OPPONENT", 0, 0, 14)}, new int[][] {e("Team", 4, 1, 15)});
			// 6 tournament team
			titled("TOURNAMENT", key("Next", 3, 7, 16), back(1), e("Team", 4, 1, 0));
			// 7 tournament draw: eight pairs drawn by specials 17..24
			int pairs[][] = new int[8][];
			for(int n = 0; n < 8; n++)
				pairs[n] = e("", 0, 0, 17 + n);
			menu(DRAW, 0, new int[] {8, 0, 0, 0}, key("Next", 3, 16, 0), none(), pairs, new int[0][]);
			// 8 challenges
			menu(TITLE_CHALLENGE, 1, new int[] {1, 0, 0, 0}, key("Play", 3, 23, 25), back(1), new int[][] {e("CHALLENGES", 0, 0, 0)}, new int[][] {e("", 9, 2, 26)});
			// 9 options
			titled("OPTIONS", select(), back(0), e("Sound", 7, 0, 0), e("Difficulty", 9, 0, 0));
			// 10 help
			menu(TITLE_TEXT, 1, new int[] {1, 1, 0, 0}, none(), back(0), new int[][] {e("HELP", 0, 0, 0), e(HELP, 1, 0, 0)}, new int[0][]);
			// 11..15 are opened by nothing
			for(int n = 11; n <= 15; n++)
				empty();
			// 16 batting order
			rows(31, 14, true, key("Swap", 8, 0, 0), key("Done", 3, 19, 57));
			// 17 scorecard
			rows(46, 11, false, key("Continue", 3, 17, 45), none());
			// 18 ready to bat
			menu(PITCH, 1, new int[] {1, 0, 0, 0}, select(), none(), new int[][] {e("YOUR INNINGS", 0, 0, 0)}, new int[][] {e("Bat", 0, 0, 17)});
			// 19 the player won the toss: the Bowl item draws the toss box, so it comes first
			menu(TOSS, 1, new int[] {1, 0, 0, 0}, select(), none(), new int[][] {e("THE TOSS", 0, 0, 0)}, new int[][] {e("Bowl", 3, 20, 61), e("Bat", 3, 18, 62)});
			// 20 choose a bowler
			rows(64, 14, true, key("Select", 3, 22, 63), none());
			// 21 is opened by nothing
			empty();
			// 22 field setting
			special(BOX, 78, key("Next", 3, 23, 0), back(20));
			// 23 delivery
			special(BOX, 1, key("Bowl", 0, 0, 80), back(22));
			// 24 the opponent won the toss, or words after the match
			special(BOX, 1, key("OK", 3, 20, 82), none());
			// 25 end of innings
			special(BOX, 83, key("Next", 3, 25, 83), none());
			// 26 tournament round result
			special(BOX, 84, key("Next", 3, 7, 84), none());
			// 27 match or challenge result
			special(BOX, 85, key("OK", 3, 0, 85), none());
		}

		/**
		 * Over 127 characters, so only a type 1 element can carry it; the newline is stored as one
		 * byte like the rest.
		 */
		static final String HELP = "Batting: as the ball reaches you, press an arrow to play a shot. Left and right hit to "
			+ "either side, up drives straight and down plays a glance. Press the same arrow again at once to loft the "
			+ "ball: it may go for six, or be caught.\n"
			+ "Bowling: choose a bowler, a field and a delivery. Press fire to stop the length marker, then fire again "
			+ "to stop the line marker. The ball pitches where you marked it and turns off the pitch.\n"
			+ "Runs come from where the ball stops. Reach the boundary for four, clear it for six. Fielders stop runs "
			+ "and take catches.\n"
			+ "The right soft key pauses the game. Up and down scroll this page.";

		/**
		 * Group numbers follow the call order: 0 difficulty, 1 teams, 2 challenges, 3 player
		 * names, then the commentary groups the comments number.
		 */
		void groups()
		{
			group("Easy", "Normal", "Hard");
			group("Australia", "Bangladesh", "Canada", "England", "India", "Kenya", "Namibia", "Netherlands", "New Zealand",
				"Pakistan", "Scotland", "South Africa", "Sri Lanka", "USA", "West Indies", "Zimbabwe");
			group("Challenge 1", "Challenge 2", "Challenge 3", "Challenge 4", "Challenge 5", "Challenge 6", "Challenge 7",
				"Challenge 8");
			String pool[] = {"Adams", "Baker", "Clark", "Davis", "Evans", "Foster", "Green", "Hall", "Irwin", "Jones", "King",
				"Lewis", "Moore", "Nash", "Owen", "Price", "Quinn", "Reid", "Scott", "Turner", "Upton", "Vance", "Walsh",
				"Young", "Ahmed", "Bashir", "Chand", "Desai", "Fazal", "Gupta", "Hassan", "Iqbal", "Joshi", "Kapoor",
				"Latif", "Malik", "Naidu", "Patel", "Rao", "Shah", "Tariq", "Verma", "Wahid", "Yadav", "Zaman", "Perera",
				"Silva", "Mendis"};
			// Sixteen teams of 14, so names[t * 14 + k] belongs to slot k of team t, the order
			// stats uses.
			String names[] = new String[224];
			// Team t takes 14 consecutive pool entries from 11t mod 48, so no team repeats a name
			// while neighbours share three: team 0 runs Adams..Nash, team 1 Lewis..Ahmed; record
			// writes each pool name once however often it recurs.
			for(int n = 0; n < 224; n++)
				names[n] = pool[((n / 14) * 11 + n % 14) % pool.length];
			group(names);
			// 4: England hit a four
			group("Superb shot, that races away for four.", "Driven hard along the ground for four!",
				"Four more! The crowd are on their feet.", "Beautiful timing, the fielder had no chance.",
				"That one beat the fielder to the rope.", "Crisp shot, four runs to the total.",
				"Cut away square for a fine boundary.", "Another four! England are on the charge.");
			// 5: England hit a six
			group("That's huge! Six runs into the crowd.", "Launched over the rope for six!",
				"Maximum! What a strike from England.", "Right out of the ground, that's six.",
				"Lofted cleanly all the way for six.", "Six! The bowler can only watch.", "Into the stands! A massive hit.",
				"Up, up and over for a glorious six.", "Six more! England take charge now.");
			// 6: England lost
			group("England lose this one. Back to the nets.", "Not England's day, beaten fair and square.",
				"A disappointing result for England today.", "England fall short. Plenty to work on.",
				"The other side were just too good today.", "England fought hard but came up short.",
				"Defeat for England. Heads will be down.", "A tough loss for the England side.",
				"England will want to forget this match.");
			// 7: England lost by more than 60
			group("A heavy defeat. England were outplayed.", "England were thrashed in this one.",
				"A hammering! England have much to ponder.", "That was one-sided. England well beaten.",
				"A crushing loss for a poor England side.", "England never got going. A big defeat.",
				"Outclassed. England lose by a long way.", "A day to forget, England routed.");
			// 8: an England pace bowler bowls a batsman
			group("Clean bowled! Pace too hot to handle.", "The stumps are flying! Great fast bowling.",
				"Through the gate, what a delivery!", "Bowled him! England's quick strikes.",
				"Pure pace, and the off stump is gone.", "That was quick and straight. Out!",
				"The batsman never saw it. Bowled!", "A yorker right on target. Timber!",
				"Bowled! England's seamer is on fire.");
			// 9: an England spinner bowls a batsman
			group("Bowled! Turned past the bat onto the stumps.", "Beaten by the spin and bowled.",
				"What a ball! The spinner strikes.", "Tossed up, through the gate, bowled.",
				"The turn did it, stumps rattled.", "Flight and spin, the batsman is done.",
				"Bowled him through the gap. Lovely spin.", "Spun back in to hit the stumps!",
				"Deceived in the flight and bowled.", "The spinner weaves his magic. Out!");
			// 10..12: an England batsman bowled for under 15, 16..50, more
			group("Bowled cheaply. A short stay at the crease.", "Gone for very little, bowled.",
				"A poor shot, and the stumps are broken.", "Back in the hut early. Bowled.",
				"Didn't last long. That's a cheap wicket.", "Bowled! An innings that never got going.",
				"A disappointing dismissal, bowled.", "Walking back with hardly a run to show.");
			group("Bowled after a useful little knock.", "A decent innings ends, bowled.",
				"Bowled! A promising start goes to waste.", "Out bowled, but a handy contribution.",
				"The stumps are hit. A fair effort ends.", "Bowled just as he was settling in.",
				"A good cameo ended by a fine ball.");
			group("Bowled at last! A fine innings ends.", "A great knock comes to an end. Bowled.",
				"He walks off to warm applause.", "Bowled after a quality innings.", "The crowd rise for a splendid knock.",
				"Finally bowled, but what an innings.", "A top score, ended by a beauty.",
				"Bowled! A brilliant innings is over.", "Well played, a knock to remember.");
			// 13: England take a catch
			group("Caught! Safe hands from the England fielder.", "Taken! What a catch by England.",
				"Straight to the fielder. Caught.", "A sharp catch, the batsman has to go.",
				"He holds on! Great work in the field.", "Caught cleanly. England strike again.",
				"Up in the air and safely taken.");
			// 14: an England batsman caught
			group("Caught! England lose a wicket.", "Straight into the fielder's hands. Out.",
				"A loose shot and it's caught.", "Caught out. England will rue that one.", "He went for it and was caught.",
				"Held! The England batsman must go.", "Skied it and taken. A wasted wicket.");
			// 15: England won
			group("England win! A great team effort.", "Victory for England. Well played!",
				"England come out on top today.", "A fine win for a strong England side.",
				"England triumph! The fans are delighted.", "A winning performance from England.",
				"England get the job done. Great stuff.", "What a result for England!");
			// 16, 17: a four and a six hit off England
			group("Four runs off England's bowling.", "Crashed away for four. England suffer.",
				"The England bowler is punished. Four.", "That races to the rope. Four more.",
				"Poor ball from England, hit for four.", "England leak another boundary.");
			group("Six! England's bowler takes a pounding.", "Smashed over the rope for six.",
				"That's gone all the way. Six runs.", "Huge hit off England. Six!",
				"The England bowler is sent into the crowd.", "Six more! England are under pressure.",
				"Out of the ground off England's bowling.");
		}
	}
}
