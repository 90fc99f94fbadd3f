/*
 * Plays cricket as a MIDlet: a canvas thread repaints about every 20 ms, so every game update runs
 * inside paint, which acts as a state machine (splash, title, menus, loading, match) with changes
 * queued in nextState. In a match each delivery passes through numbered phases: run-up and aim,
 * 16.16 fixed-point ball flight shown through a perspective projection, stump, bat, keeper and
 * fielder checks, scoring, then nextBall. The inner Scene reads menus, strings and ratings from
 * binary resources and writes match settings straight into canvas fields. load and save keep
 * options and one resumable match per mode in record stores.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Wires the canvas to the display; the canvas constructor loads every image, sprite, sound and
 * table before startApp can run.
 */
public class MVCricket extends MIDlet
{
	private GameCanvas canvas;

	Display display;

	public MVCricket()
	{
		System.gc();
		canvas = new GameCanvas();
		display = Display.getDisplay(this);
	}

	/**
	 * startApp may run again after a pause; start creates a thread only when none is running, so a
	 * resume does not start a second loop.
	 */
	public void startApp()
	{
		Display.getDisplay(this).setCurrent(canvas);
		canvas.start();
	}

	/**
	 * Left empty: the canvas pauses play itself through hideNotify and the isShown check in run.
	 */
	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
	}

	/**
	 * Full-screen canvas that is renderer, input handler and game loop at once: run repaints on
	 * its own thread, paint advances whichever state is current, and the key callbacks only store
	 * a bit mask in keys for paint to read. All match state lives in its fields, which the inner
	 * Scene reads and writes while menus are up.
	 */
	class GameCanvas extends FullCanvas implements Runnable
	{
		/**
		 * False until the constructor has loaded everything; paint draws nothing while it is
		 * false.
		 */
		private boolean ready;
		/**
		 * Indexed by the low byte of a key code; each entry is the bit stored in keys, where 1, 2,
		 * 4 and 8 are used as left, right, up and down, 16 and 32 as select, and 64 as pause in a
		 * match and the second soft label in menus.
		 */
		private byte keyMap[];
		/**
		 * Scratch array shared by loadShorts, load and save; save stores all 512 bytes as one
		 * record, so a saved layout must fit inside it.
		 */
		public byte buffer[];
		/**
		 * Bit mask of the last key pressed: a press replaces it rather than adding to it, release
		 * clears it, and consumers clear it once they act on it.
		 */
		private int keys;
		/**
		 * The batting key that started the current shot, compared with a new press to upgrade the
		 * shot.
		 */
		private int lastKeys;
		private boolean resetFlag;
		private boolean paused;
		/**
		 * 0 for Continue, 1 for Quit in the pause menu.
		 */
		private int pauseSelection;
		/**
		 * Shared tick counter that paces bowler, fielder and umpire frames in whichever phase is
		 * running; resetBall zeroes it.
		 */
		private int frameCounter;
		/**
		 * Millisecond time, truncated to int, at which the current timed phase began; differences
		 * of such values stay correct across int wraparound for short intervals.
		 */
		private int stateTime;
		private Font boldFont;
		private Font largeFont;
		/**
		 * The run loop keeps going while this holds a thread; stop clears it.
		 */
		private volatile Thread thread;
		/**
		 * Set by the quit menu action; run then stops the loop and destroys the MIDlet.
		 */
		public boolean quit;
		/**
		 * Raised when the canvas is hidden; drawGame turns it into the pause menu on the next
		 * match frame.
		 */
		public boolean pauseRequested;
		/**
		 * Eight rows of 128 angles, one row per octant, followed by eight entries at 1024 for the
		 * equal-magnitude diagonal; values are 9-bit, 512 steps to a full turn.
		 */
		private short atanTable[];
		/**
		 * 256 values in 16.16 covering one full turn; sin reads it with angles 0..511,
		 * interpolating the odd ones.
		 */
		private int sinTable[];
		public Scene scene;
		/**
		 * Off-screen score strip, 176 by 15, redrawn once per ball in resetBall and copied to the
		 * top of the pitch view each frame.
		 */
		private Image scoreBar;
		private Graphics scoreBarGraphics;
		private Image splashImage;
		private Image logoImage;
		private Image titleImage;
		private Image pitchBackground;
		private Image pitchImage;
		private Image wicketImage;
		/**
		 * ARGB 4444 pixels of the sprite sheets, rebuilt by applyPalette from the index arrays
		 * below each time state 5 is entered, so each side wears its own team colours.
		 */
		private short bowlerPixels[];
		private short batsmanPixels[];
		private short keeperPixels[];
		private short fielderPixels[];
		/**
		 * One palette index per pixel of each sheet, loaded once and kept so the sheets can be
		 * recoloured for every match.
		 */
		private byte bowlerSprite[];
		private byte batsmanSprite[];
		private byte keeperSprite[];
		private byte fielderSprite[];
		/**
		 * 16 palettes of 38 two-byte colours each, 1216 bytes in all; the palette number is a team
		 * id.
		 */
		private byte palettes[];
		private Image umpireImage;
		private Image bowlIndicator;
		/**
		 * Short names for team ids 0..15; the same id also picks a palette, a flag and a stats
		 * block.
		 */
		public String teamNames[];
		public int homeTeam;
		public int awayTeam;
		/**
		 * Total of the side batting now.
		 */
		public int runs;
		public int striker;
		/**
		 * Wickets of the side batting now; the tenth forces the end of the innings in batsmanOut.
		 */
		public int wickets;
		/**
		 * Balls still to come in the current over, counting the one in play: 6 at the start, 1 on
		 * the last ball.
		 */
		public int ballsLeft;
		/**
		 * Last over of the innings; over runs from startOver and the innings ends once it passes
		 * this.
		 */
		public int maxOvers;
		public int startOver;
		public int over;
		/**
		 * Flips at the end of each over.
		 */
		private int overParity;
		/**
		 * Completed innings: 0 during the first, 1 during the second, 2 once both are done.
		 */
		public int innings;
		/**
		 * Set by endInnings and cleared by resetBall, so it marks the gap between innings until
		 * the next ball is set up; scorecards and challenge checks read it.
		 */
		public boolean secondInnings;
		// 0: the player bowls, 1: the player bats
		public int battingSide;
		/**
		 * Batting positions of the two batsmen at the crease; striker chooses which of the two is
		 * facing.
		 */
		public int batsmen[];
		/**
		 * Runs per batting position 0..10.
		 */
		public int batsmanRuns[];
		/**
		 * 1 while a batting position is not out (batting or yet to bat), 0 once out.
		 */
		public int batsmanIn[];
		/**
		 * Pitch picture used for every ball; resetBall points pitchImage at it.
		 */
		private Image pitchSource;
		/**
		 * Frame tables, 6 bytes per frame: width (also the scan length), height, little-endian
		 * offset into the pixel array, then anchor x and y subtracted from the draw point. The
		 * batsman, bowler, keeper and fielder tables hold 19, 11, 14 and 4 frames.
		 */
		private byte batsmanFrames[];
		private byte bowlerFrames[];
		private byte keeperFrames[];
		private byte fielderFrames[];
		/**
		 * Left edge of the wicket strip drawn inside a 33-pixel clip at x 72: 72 shows its first
		 * frame, 39, 6 and -27 show the second, third and fourth.
		 */
		private int wicketX;
		private int wicketY;
		private byte umpireFrames[];
		public byte fieldPositions[];
		public int fieldSetting;
		private int state;
		public int nextState;
		private int stateTimer;
		private int swingFrames;
		public int options;
		public int savedModes;
		private int ballRuns;
		private int ballLine;
		private int ballLength;
		private int markerSpeed;
		private boolean showMarker;
		public boolean bowled;
		private int bowlerX;
		private int bowlerFrame;
		private int keeperFrame;
		private int batsmanFrame;
		private int fielderFrame;
		private int umpireFrame;
		private int umpireLoops;
		private int animStep;
		private int batsmanTick;
		private int keeperTick;
		private int idleTime;
		private int idleCount;
		private int shot;
		private boolean shotDone;
		private boolean ballOffScreen;
		private int keeperAction;
		private int catchRoll;
		private int angleH;
		private int angleV;
		// ball position and velocity in 16.16 fixed point
		private int ballX;
		private int ballZ;
		private int ballY;
		private int velX;
		private int velZ;
		private int velY;
		private int gravity;
		private boolean bounced;
		private boolean hit;
		public boolean caught;
		private boolean keeperTook;
		private boolean bounceLocked;
		private int bounces;
		private int phase;
		private int view;
		private boolean wide;
		private int landingX;
		private int landingY;
		private int nearestFielder;
		private boolean fielderMoving;
		private int moverX;
		private int moverY;
		private int stumpPoints[];
		private int camera[];
		private int cameraCos;
		private int cameraSin;
		private int projectionScale;
		private int commentIndex;
		private int outBatsman;
		private String storeNames[];
		private int markerColors[];
		public boolean isNokia3650;
		private Sound sounds[];
		private int currentSound;
		private int soundLengths[];
		public byte swingSound[];
		public byte wicketSound[];
		public byte cheerSound[];
		public byte clapSound[];
		private int soundStart;
		private Random random;
		private final MVCricket midlet;

		public GameCanvas()
		{
			midlet = MVCricket.this;
			ready = false;
			teamNames = new String[] {
				"AUS", "BAN", "CAN", "ENG", "IND", "KEN", "NAM", "NTH", "N.Z", "PAK", "SCO", "S.A",
				"S.L", "USA", "W.I", "ZIM"
			};
			runs = 0;
			ballsLeft = 6;
			overParity = 0;
			innings = 0;
			batsmen = new int[] {0, 1};
			batsmanRuns = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
			batsmanIn = new int[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
			wicketX = 72;
			wicketY = 84;
			fieldSetting = 0;
			state = -1;
			options = 1;
			savedModes = 0;
			stumpPoints = new int[] {-183, 1128, 0, 183, 1128, 0, -183, 875, 0, 183, 875, 0};
			camera = new int[] {0, -2024, 492};
			storeNames = new String[] {"mvc_opt", "mvc_chal", "mvc_odi", "mvc_2020", "mvc_tour"};
			markerColors = new int[] {
				15724527, 16776960, 15452434, 14724878, 16767706, 16711680, 14221312, 8388608, 15263999,
				13093119, 11053311, 8751103, 16767706, 15728640, 14221312, 8388608, 16777215, 15790320,
				14803425, 13158600
			};
			boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
			largeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
			try
			{
				if(System.getProperty("microedition.platform").indexOf("Nokia3650") != -1)
					isNokia3650 = true;
			}
			catch(Exception e)
			{
			}
			random = new Random();
			random.setSeed(System.currentTimeMillis() + 1534740781L);
			keyMap = new byte[256];
			buffer = new byte[512];
			scene = new Scene();
			load(0);
			try
			{
				titleImage = Image.createImage("/t.p");
				splashImage = Image.createImage("/ddl.p");
				logoImage = Image.createImage("/p1.p");
			}
			catch(Exception e)
			{
			}
			for(int i = 0; i < 256; i++)
				keyMap[i] = 0;
			keyMap[KEY_NUM4] = 1;
			keyMap[KEY_NUM6] = 2;
			keyMap[KEY_NUM2] = 4;
			keyMap[KEY_NUM8] = 8;
			keyMap[KEY_NUM5] = 16;
			if(isNokia3650)
			{
				for(int i = 0; i < 256; i++)
					keyMap[i] = 0;
			}
			keyMap[253] = 1;
			keyMap[252] = 2;
			keyMap[255] = 4;
			keyMap[254] = 8;
			keyMap[251] = 16;
			keyMap[250] = 32;
			keyMap[249] = 64;
			loadResources();
			System.gc();
			ready = true;
		}

		public synchronized void start()
		{
			if(thread == null)
			{
				thread = new Thread(this);
				thread.start();
			}
		}

		public synchronized void stop()
		{
			thread = null;
		}

		public void playSound(int sound)
		{
			if((options & 1) != 0)
			{
				try
				{
					if(sound >= 0 && sound <= 3)
					{
						if(sounds[sound] != null)
						{
							if(currentSound >= 0)
							{
								// let the sound that is playing finish first
								if((int)System.currentTimeMillis() - soundStart < soundLengths[currentSound])
									return;
								sounds[currentSound].stop();
							}
							sounds[sound].play(1);
							soundStart = (int)System.currentTimeMillis();
							currentSound = sound;
						}
					}
				}
				catch(Exception e)
				{
				}
			}
		}

		public byte[] loadBytes(String name, int size)
		{
			byte[] data = null;
			try
			{
				InputStream stream = getClass().getResourceAsStream(name);
				data = new byte[size];
				int pos = 0;
				int sizeLeft = size;
				int readBytes;
				do
				{
					readBytes = stream.read(data, pos, sizeLeft);
					if(readBytes > 0)
					{
						sizeLeft -= readBytes;
						pos += readBytes;
					}
				}
				while(sizeLeft > 0 && readBytes != -1);
				stream.close();
				return data;
			}
			catch(Exception e)
			{
			}
			return data;
		}

		public short[] loadShorts(String name, int size)
		{
			short[] data;
			try
			{
				InputStream stream = getClass().getResourceAsStream(name);
				data = new short[size >> 1];
				for(int n = 0; n < (size >> 1); n++)
				{
					int pos = 0;
					int sizeLeft = 2;
					int readBytes;
					do
					{
						readBytes = stream.read(buffer, pos, sizeLeft);
						if(readBytes > 0)
						{
							sizeLeft -= readBytes;
							pos += readBytes;
						}
					}
					while(sizeLeft > 0 && readBytes != -1);
					data[n] = (short)((buffer[0] & 0xff) | ((buffer[1] & 0xff) << 8));
				}
				stream.close();
			}
			catch(Exception e)
			{
				data = null;
			}
			return data;
		}

		private void applyPalette(short pixels[], byte indices[], byte table[], int count, int palette)
		{
			int base = palette * 38 * 2;
			for(int n = 0; n < count; n++)
			{
				int offset = indices[n] << 1;
				pixels[n] = (short)((table[base + offset + 0] & 0xff) | ((table[base + offset + 1] & 0xff) << 8));
			}
		}

		private void loadResources()
		{
			try
			{
				batsmanSprite = loadBytes("/bs.b", 38460);
				keeperSprite = loadBytes("/wks.b", 16512);
				bowlerSprite = loadBytes("/rbs.b", 6060);
				fielderSprite = loadBytes("/fs.b", 6316);
				palettes = loadBytes("/pals.b", 1216);
				batsmanPixels = new short[38460];
				keeperPixels = new short[16512];
				bowlerPixels = new short[6060];
				fielderPixels = new short[6316];
				pitchSource = Image.createImage("/pj.p");
				pitchBackground = Image.createImage("/pbg.p");
				wicketImage = Image.createImage("/w.p");
				bowlIndicator = Image.createImage("/bi.p");
				batsmanFrames = loadBytes("/b.b", 114);
				keeperFrames = loadBytes("/wk.b", 84);
				bowlerFrames = loadBytes("/rb.b", 66);
				umpireImage = Image.createImage("/u.p");
				fielderFrames = loadBytes("/f.b", 24);
				umpireFrames = loadBytes("/u.b", 66);
				scoreBar = Image.createImage(176, 15);
				scoreBarGraphics = scoreBar.getGraphics();
				try
				{
					swingSound = loadBytes("/swing.wav", 7220);
					wicketSound = loadBytes("/wickets.wav", 2938);
					cheerSound = loadBytes("/cheer.wav", 32186);
					clapSound = loadBytes("/clap.wav", 21004);
				}
				catch(Exception e)
				{
				}
				sounds = new Sound[4];
				sounds[0] = new Sound(swingSound, 5);
				sounds[1] = new Sound(wicketSound, 5);
				sounds[2] = new Sound(cheerSound, 5);
				sounds[3] = new Sound(clapSound, 5);
				soundLengths = new int[4];
				soundLengths[0] = 902;
				soundLengths[1] = 367;
				soundLengths[2] = 4023;
				soundLengths[3] = 2625;
				currentSound = -1;
			}
			catch(Exception e)
			{
			}
			atanTable = new short[1032];
			short atanData[] = loadShorts("/atan.b", 64);
			System.arraycopy(atanData, 24, atanTable, 1024, 8);
			int row = 0;
			for(int j = 0; j < 16; j += 2)
			{
				buildAtanRow(atanData, atanData[j], row, atanData[j + 1]);
				row += 128;
			}
			System.gc();
			buildSinTable();
			cameraCos = 64782;
			cameraSin = 9913;
			projectionScale = 6;
			System.gc();
		}

		private void leaveGame()
		{
		}

		private void resetBall()
		{
			pitchImage = pitchSource;
			scoreBarGraphics.setColor(67, 70, 255);
			scoreBarGraphics.fillRect(0, 0, 176, 14);
			scoreBarGraphics.setColor(205, 0, 0);
			scoreBarGraphics.fillRect(30, 0, 50, 14);
			scoreBarGraphics.setColor(255, 255, 255);
			scoreBarGraphics.fillRect(0, 14, 176, 1);
			scoreBarGraphics.setFont(boldFont);
			if(battingSide == 0)
				scoreBarGraphics.drawString(teamNames[scene.opponent], 1, 1, Graphics.TOP | Graphics.LEFT);
			else
				scoreBarGraphics.drawString(teamNames[scene.team], 1, 1, Graphics.TOP | Graphics.LEFT);
			scoreBarGraphics.drawString((new StringBuffer()).append(runs).append("-").append(wickets).toString(), 79, 1, Graphics.TOP | Graphics.RIGHT);
			scoreBarGraphics.drawString((new StringBuffer()).append(over).append("/").append(maxOvers).toString(), 175, 1, Graphics.TOP | Graphics.RIGHT);
			scoreBarGraphics.setColor(0, 0, 192);
			for(int i = 0; i < 6; i++)
				scoreBarGraphics.fillArc(85 + i * 7, 6, 5, 5, 0, 360);
			scoreBarGraphics.setColor(255, 255, 255);
			for(int i = 0; i < ballsLeft; i++)
				scoreBarGraphics.fillArc(84 + i * 7, 5, 5, 5, 0, 360);
			scoreBarGraphics.setColor(0, 0, 0);
			for(int i = ballsLeft; i < 6; i++)
				scoreBarGraphics.fillArc(84 + i * 7, 5, 5, 5, 0, 360);
			lastKeys = 100;
			resetFlag = false;
			ballLine = 0;
			ballLength = 574;
			if(battingSide == 0)
				showMarker = true;
			else
				showMarker = false;
			markerSpeed = 49 + (scene.difficulty >> 1) * 8;
			if(scene.bowlerType == 0)
				bowlerX = 0;
			else
				bowlerX = 58;
			wicketX = 72;
			wicketY = 84;
			bowled = false;
			bowlerFrame = 0;
			keeperFrame = 0;
			batsmanFrame = 0;
			fielderFrame = 0;
			frameCounter = 0;
			umpireFrame = 0;
			umpireLoops = 0;
			idleTime = (int)System.currentTimeMillis();
			batsmanTick = 3;
			keeperTick = 0;
			animStep = 1;
			idleCount = 1;
			shot = 0;
			shotDone = false;
			keeperAction = -1;
			ballRuns = 0;
			ballOffScreen = false;
			phase = 0;
			view = 0;
			if(scene.deliverySide == 0)
				ballX = 50 << 16;
			else
			if(scene.deliverySide == 2)
				ballX = -(50 << 16);
			else
				ballX = 0;
			ballZ = 600 << 16;
			ballY = -(2000 << 16);
			gravity = 0;
			bounced = false;
			hit = false;
			caught = false;
			keeperTook = false;
			bounceLocked = false;
			bounces = 0;
			wide = false;
			catchRoll = 0;
			landingX = 0;
			landingY = 0;
			nearestFielder = 0;
			fielderMoving = false;
			moverX = 0;
			moverY = 0;
			secondInnings = false;
			System.gc();
		}

		private void showField()
		{
			view = 1;
		}

		private void buildAtanRow(short bits[], int start, int row, int step)
		{
			int value = start;
			int word = 16;
			int bit = 15;
			for(int n = 0; n < 128; n++)
			{
				atanTable[n + row] = (short)(value & 0x1ff);
				if((bits[word] & 1 << bit) != 0)
					value += step;
				bit--;
				if(bit < 0)
				{
					bit = 15;
					word++;
				}
			}
		}

		private int atan2(int x, int y)
		{
			int octant = 0;
			if(x < 0)
			{
				octant |= 0x200;
				x = -x;
			}
			if(y < 0)
			{
				octant |= 0x100;
				y = -y;
			}
			short angle;
			if(x == y)
			{
				angle = atanTable[1024 + (octant >> 7)];
			}
			else
			{
				if(y < x)
				{
					octant |= 0x80;
					int swap = x;
					x = y;
					y = swap;
				}
				if(y == 0)
					angle = atanTable[octant];
				else
					angle = atanTable[(x << 7) / y + octant];
			}
			return angle;
		}

		private void buildSinTable()
		{
			sinTable = new int[256];
			byte data[] = loadBytes("sin.b", 128);
			int index = 0;
			for(int half = 0; half < 2; half++)
			{
				int step = 2;
				int offset = 0;
				for(int n = 0; n < 128; n++)
				{
					int value;
					if(n == 64)
					{
						value = 65536;
						step = -step;
					}
					else
						value = (data[offset + 0] & 0xff) | ((data[offset + 1] & 0xff) << 8);
					if(half == 1)
						value = -value;
					sinTable[index++] = value;
					offset += step;
				}
			}
			System.gc();
		}

		public int[] project(int x, int y, int z)
		{
			int point[] = {0, 0};
			int dx = x - camera[0];
			int dy = y - camera[1];
			int dz = z - camera[2];
			int sx = dx << 8;
			int depth = dy * cameraCos - dz * cameraSin >> 8;
			int sy = -(dy * cameraSin + dz * cameraCos) >> 8;
			point[0] = sx * projectionScale * 176 / depth + 88;
			point[1] = sy * projectionScale * 176 / depth + 104;
			return point;
		}

		public int randomInt(int min, int max, int range)
		{
			int value = -1;
			boolean found = false;
			while(!found)
			{
				value = ((random.nextInt() >> 1) & 0xffff) % range;
				if(value >= min && value <= max)
					found = true;
			}
			return value;
		}

		private void animateKeeper(int delay, int lastFrame)
		{
			keeperTick++;
			if(keeperTick > delay)
			{
				keeperTick = 0;
				keeperFrame++;
				if(keeperFrame > lastFrame)
				{
					keeperFrame = lastFrame;
					velX = 0;
					velZ = 0;
					velY = 0;
				}
			}
		}

		private void drawMessage(Graphics g, String firstLine, String secondLine)
		{
			int height = 20;
			if(secondLine != null)
				height += 16;
			g.setClip(0, 0, 176, 208);
			g.setColor(0);
			g.fillRect(17, (192-1)-height, 144-2, height+2);
			g.fillRect(21, (192+3)-height, 144-2, height+2);
			g.setColor(69, 132, 191);
			g.fillRect(18, (192+0)-height, 144-4, height);
			g.setColor(255, 255, 0);
			g.setFont(largeFont);
			height-=2;
			g.drawString(firstLine, 88, (192+0)-height, Graphics.TOP | Graphics.HCENTER);
			if(secondLine!=null)
				g.drawString(secondLine, 88, (192+16)-height, Graphics.TOP | Graphics.HCENTER);
		}

		private boolean checkChallenge()
		{
			boolean switched = false;
			switch(scene.challenge)
			{
			case 0:
				if(runs >= 30)
				{
					scene.challengeWon = true;
					scene.challengesDone[0] = 1;
					setState(2, 27);
					switched = true;
				}
				else
				{
					if((over > maxOvers && runs < 30) || wickets >= 10 || secondInnings)
					{
						setState(2, 27);
						switched = true;
					}
					if(over <= maxOvers && innings == 0)
					{
						setState(2, 17);
						switched = true;
					}
				}
				break;

			case 1:
				if(wickets >= 10 && runs < 75)
				{
					scene.challengeWon = true;
					scene.challengesDone[1] = 1;
					setState(2, 27);
					switched = true;
				}
				else
				{
					if(runs >= 75 || secondInnings || over > maxOvers)
					{
						setState(2, 27);
						switched = true;
					}
					if(over <= maxOvers && innings == 0)
					{
						setState(2, 17);
						switched = true;
					}
				}
				break;

			case 2:
				if(wickets >= 10 && runs < 185)
				{
					scene.challengeWon = true;
					scene.challengesDone[2] = 1;
					setState(2, 27);
					switched = true;
				}
				else
				{
					if(runs >= 185 || secondInnings || over > maxOvers)
					{
						setState(2, 27);
						switched = true;
					}
					if(over <= maxOvers && innings == 0)
					{
						setState(2, 17);
						switched = true;
					}
				}
				break;

			case 3:
				if(runs >= 325)
				{
					scene.challengeWon = true;
					scene.challengesDone[3] = 1;
					setState(2, 27);
					switched = true;
				}
				else
				{
					if((over > maxOvers && runs < 325) || secondInnings || wickets >= 10)
					{
						setState(2, 27);
						switched = true;
					}
				}
				break;

			case 4:
				if(wickets >= 8 && runs <= 43)
				{
					scene.challengeWon = true;
					scene.challengesDone[4] = 1;
					setState(2, 27);
					switched = true;
				}
				else
				if(runs > 43 || secondInnings || over > maxOvers)
				{
					setState(2, 27);
					switched = true;
				}
				break;

			case 5:
				if(wickets >= 5 && runs <= 22)
				{
					scene.challengeWon = true;
					scene.challengesDone[5] = 1;
					setState(2, 27);
					switched = true;
				}
				else
				if(runs > 22 || secondInnings || over > maxOvers)
				{
					setState(2, 27);
					switched = true;
				}
				break;

			case 6:
				if(wickets >= 5 && runs <= 30)
				{
					scene.challengeWon = true;
					scene.challengesDone[6] = 1;
					setState(2, 27);
					switched = true;
				}
				else
				if(runs > 30 || secondInnings || over > maxOvers)
				{
					setState(2, 27);
					switched = true;
				}
				break;

			case 7:
				if(runs >= 401 && !bowled && !caught)
				{
					scene.challengeWon = true;
					scene.challengesDone[7] = 1;
					setState(2, 27);
					switched = true;
				}
				else
				{
					if((over > maxOvers && runs < 352) || secondInnings || bowled || caught || wickets >= 10)
					{
						setState(2, 27);
						switched = true;
					}
					if(over <= maxOvers && innings == 0)
					{
						setState(2, 17);
						switched = true;
					}
				}
				break;

			default:
				break;
			}
			if(!switched)
			{
				resetBall();
			}
			else
			{
				savedModes &= ~(1 << scene.mode);
				save(0);
			}
			return switched;
		}

		private int sin(int angle)
		{
			if((angle & 1) == 0)
				return sinTable[angle >> 1];
			else
			{
				int low = sinTable[(angle >> 1) & 0xff];
				int high = sinTable[(angle + 1 >> 1) & 0xff];
				return low + (high - low) / 2;
			}
		}

		private void drawPauseMenu(Graphics g)
		{
			g.setClip(0, 0, 176, 208);
			g.setFont(largeFont);
			int height = largeFont.getHeight();
			int y = (208-(height*4))>>1;
			g.setColor(170);
			g.fillRoundRect(8, y-4, 160, height*3+6, 6, 6);
			g.setGrayScale(0);
			g.drawString("Paused", 88+1, y+1, Graphics.TOP | Graphics.HCENTER);
			g.setGrayScale(255);
			g.drawString("Paused", 88, y, Graphics.TOP | Graphics.HCENTER);
			y += height+2;
			g.setFont(boldFont);
			height = boldFont.getHeight();
			g.setGrayScale(0);
			g.drawString("Continue", 88+1, y+1, Graphics.TOP | Graphics.HCENTER);
			if(pauseSelection == 0)
				g.setColor(0xffff00);
			else
				g.setGrayScale(0xff);
			g.drawString("Continue", 88, y, Graphics.TOP | Graphics.HCENTER);
			y += height+1;
			g.setGrayScale(0);
			g.drawString("Quit", 88+1, y+1, Graphics.TOP | Graphics.HCENTER);
			if(pauseSelection == 1)
				g.setColor(0xffff00);
			else
				g.setGrayScale(0xff);
			g.drawString("Quit", 88, y, Graphics.TOP | Graphics.HCENTER);
			if((keys & 1 << 2) != 0 && pauseSelection > 0)
				pauseSelection--;
			if((keys & 1 << 3) != 0 && pauseSelection < 1)
				pauseSelection++;
			if((keys & 0x70) != 0)
			{
				keys = 0;
				if(pauseSelection == 0)
					paused = false;
				if(pauseSelection == 1)
				{
					setState(2, 0);
					return;
				}
			}
		}

		private void drawBackground(Graphics g)
		{
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);
			int bottom = 208;
			int keeperPos[] = project(-56, 1700, 0);
			g.setClip(0, 0, 176, 208);
			g.setColor(119, 153, 68);
			g.fillRect(0, 0, 176, 76);
			g.drawImage(pitchImage, 88, 76, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawImage(pitchBackground, 0, 208, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(scoreBar, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.setFont(largeFont);
			if((ballY >> 16) <= 995)
			{
				g.setClip(72, wicketY, 33, 33);
				g.drawImage(wicketImage, wicketX, wicketY, Graphics.TOP | Graphics.LEFT);
			}
			if((ballY >> 16) <= 1700)
			{
				int frame = keeperFrame*6;
				g.setClip(0, 0, 176, 208);
				dg.drawPixels(keeperPixels, true, (keeperFrames[frame+2]&0xff)|((keeperFrames[frame+3]&0xff)<<8), keeperFrames[frame+0], keeperPos[0]-(keeperFrames[frame+4]&0xff), keeperPos[1]-(keeperFrames[frame+5]&0xff), keeperFrames[frame+0], keeperFrames[frame+1], 0, 4444);
			}
			if((ballY >> 16) <= 865)
			{
				int frame = batsmanFrame*6;
				g.setClip(0, 0, 176, 208);
				dg.drawPixels(batsmanPixels, true, (batsmanFrames[frame+2]&0xff)|((batsmanFrames[frame+3]&0xff)<<8), batsmanFrames[frame+0], 93-(batsmanFrames[frame+4]&0xff), 126-(batsmanFrames[frame+5]&0xff), batsmanFrames[frame+0], batsmanFrames[frame+1], 0, 4444);
			}
			if(bowlerFrame < 10)
			{
				int frame = bowlerFrame * 6;
				g.setClip(0, 0, 176, 208);
				g.setColor(0);
				g.fillRect(0, 176, 176, 1);
				g.setColor(150, 150, 150);
				g.fillRect(0, 177, 176, 42);
				g.setColor(0, 128, 0);
				g.fillRect(0, 194, 176, 14);
				g.setClip(0, 0, 176, 208);
				dg.drawPixels(bowlerPixels, true, (bowlerFrames[frame+2]&0xff)|((bowlerFrames[frame+3]&0xff)<<8), bowlerFrames[frame+0], bowlerX-(bowlerFrames[frame+4]&0xff), bottom-(bowlerFrames[frame+5]&0xff), bowlerFrames[frame+0], bowlerFrames[frame+1], 0, 4444);
			}
		}

		public void drawFieldView(Graphics g)
		{
			drawField(g);
			drawPlayer(g, 83, 67, 0, 1);
			drawPlayer(g, 83, 130, 1, 1);
			for(int i = 18 * fieldSetting; i < 17 + 18 * fieldSetting; i += 2)
			{
				if(fielderMoving && i == nearestFielder)
					drawPlayer(g, (moverX - 2 - 13) * 140 / 103 + 18, (moverY - 2 - 13) * 140 / 103 + 34, 2, 1);
				else
					drawPlayer(g, ((fieldPositions[i] & 0xff) - 2 - 13) * 140 / 103 + 18, ((fieldPositions[i + 1] & 0xff) - 2 - 13) * 140 / 103 + 34, 2, 1);
			}
			drawPlayer(g, 13 + ((((ballX >> 16) / 27) + 88) - 2) - 13, 13 + ((104 - ((ballY >> 16) / 43)) - 2) - 13, 4, 1);
			g.setColor(0);
			g.fillRect(2, 8, 13, 192);
			g.setColor(172, 168, 158);
			g.fillRect(3, 9, 11, 190);
			drawPlayer(g, 4, 208 - (ballZ >> 16) / 4 - 20, 4, 2);
		}

		private void aimDelivery()
		{
			int skill;
			if(battingSide == 0)
				skill = scene.teamBowling[scene.bowler];
			else
				skill = scene.opponentBowling[scene.aiBowler] + scene.difficulty;
			if(skill < 0)
				skill = 0;
			else
			if(skill > 10)
				skill = 10;
			int speed;
			if(scene.bowlerType == 0)
				speed = 70 + skill;
			else
				speed = 60 + skill;
			angleH = atan2((ballLine << 16) - ballX, (ballLength << 16) + 131072000);
			angleH <<= 8;
			angleV = atan2(153600, ((ballLength << 16) + 131072000) / sin((angleH >> 8) + 128 & 0x1ff) << 8);
			angleV <<= 8;
			velX = speed * sin((angleH >> 8) & 0x1ff);
			velZ = -(speed * sin((angleV >> 8) & 0x1ff));
			velY = speed * sin(((angleV >> 8) + 128) & 0x1ff);
		}

		private void updateRunUp()
		{
			if(bowlerFrame < 10)
			{
				if(battingSide == 0)
				{
					if((keys & 0x30) != 0)
					{
						keys = 0;
						int elapsed = (int)System.currentTimeMillis() - stateTime;
						if(phase == 1)
						{
							phase = 2;
							markerSpeed = 17 + (scene.difficulty >> 1) * 5;
							stateTime = (int)System.currentTimeMillis();
						}
						else
						if(phase == 2 && elapsed > 300)
						{
							aimDelivery();
							phase = 3;
						}
					}
					if(phase == 1)
					{
						ballLength += markerSpeed;
						if(ballLength <= 370)
							markerSpeed = 49 + (scene.difficulty >> 1) * 8;
						else
						if(ballLength >= 774)
							markerSpeed = -(49 + (scene.difficulty >> 1) * 8);
					}
					else
					if(phase == 2)
					{
						ballLine += markerSpeed;
						if(ballLine > 70)
							markerSpeed = -(17 + (scene.difficulty >> 1) * 5);
						else
						if(ballLine < -70)
							markerSpeed = 17 + (scene.difficulty >> 1) * 5;
					}
				}
				bowlerX += 2;
			}
			else
			{
				if(phase < 3)
				{
					if(battingSide == 1)
					{
						if(scene.bowlerType == 0)
						{
							int choice;
							if(scene.difficulty < 1)
								choice = randomInt(1, 5, 6);
							else
								choice = randomInt(1, 4, 5);
							switch(choice)
							{
							case 1:
								ballLine = randomInt(10, 30, 31);
								ballLength = 424;
								scene.deliverySide = 0;
								break;

							case 2:
							case 5:
								ballLine = 0;
								ballLength = randomInt(400, 600, 601);
								scene.deliverySide = 1;
								break;

							case 3:
								ballLine = -randomInt(30, 50, 51);
								ballLength = 400;
								scene.deliverySide = 2;
								break;

							case 4:
								ballLine = -randomInt(30, 50, 51);
								ballLength = randomInt(400, 600, 601);
								scene.deliverySide = 1;
								break;

							default:
								break;
							}
						}
						else
						{
							switch(randomInt(1, 3, 4))
							{
							case 1:
								ballLine = randomInt(50, 70, 71);
								ballLength = 400;
								scene.deliverySide = 0;
								break;

							case 2:
								ballLine = 0;
								ballLength = randomInt(400, 600, 601);
								scene.deliverySide = 1;
								break;

							case 3:
								ballLine = -randomInt(50, 70, 71);
								ballLength = 400;
								scene.deliverySide = 2;
								break;

							default:
								break;
							}
						}
						stateTime = (int)System.currentTimeMillis();
						showMarker = true;
					}
					aimDelivery();
				}
				phase = 4;
			}
			frameCounter++;
			if(frameCounter > 2)
			{
				frameCounter = 0;
				bowlerFrame++;
				if(bowlerX < 116)
				{
					if(bowlerFrame > 5)
						bowlerFrame = 0;
				}
				else
				if(bowlerFrame > 10)
					bowlerFrame = 10;
			}
		}

		private void updateBounce()
		{
			int skill;
			if(battingSide == 0)
				skill = scene.teamBowling[scene.bowler] << 16;
			else
				skill = scene.opponentBowling[scene.aiBowler] + scene.difficulty << 16;
			if(skill < 0)
				skill = 0;
			else
			if(skill >> 16 > 10)
				skill = 10 << 16;
			int spin = skill / 4;
			if((ballZ >> 16) - 2 < 0)
			{
				velY = (velY * 179) >> 8;
				velX = (velX * 179) >> 8;
				if(velX > -(1 << 16) && velX < (1 << 16))
					velX = 0;
				if(velY > -(1 << 16) && velY < (1 << 16))
					velY = 0;
				if(velZ >> 16 == 0)
					velZ = 0;
				else
				{
					velZ = (-velZ * 153) >> 8;
					ballZ = 0;
				}
				if(!bounced)
				{
					// the first bounce turns the ball
					if(scene.bowlerType == 0)
					{
						switch(scene.deliverySide)
						{
						case 0:
							velX -= 4 << 16;
							break;

						case 2:
							velX += 4 << 16;
							break;

						default:
							break;
						}
					}
					else
					{
						switch(scene.deliverySide)
						{
						case 0:
							velX -= (5 << 16) + spin;
							break;

						case 2:
							velX += (5 << 16) + spin;
							break;

						default:
							break;
						}
					}
					bounced = true;
				}
				gravity = 0x8000;
				if(hit && !bounceLocked)
					bounces++;
			}
		}

		private void drawTarget(Graphics g)
		{
			int scale = 65536 - (ballLength << 16) / 2256;
			int point[] = project(ballLine, ballLength, 0);
			g.setClip(0, 0, 176, 208);
			g.setColor(0, 0, 0);
			g.drawArc(point[0] - ((2 * scale) >> 16) - 1, point[1] - ((1 * scale) >> 16) - 1, ((6 * scale) >> 16) + 1, ((3 * scale) >> 16) + 1, 0, 360);
			g.setColor(255, 0, 0);
			g.fillArc(point[0] - ((2 * scale) >> 16), point[1] - ((1 * scale) >> 16), (6 * scale) >> 16, (3 * scale) >> 16, 0, 360);
			if(battingSide == 1)
			{
				int shift = (new int[] {1, 2, 4})[scene.deliverySide];
				g.setClip(point[0] - ((2 * scale) >> 16) - 4 + shift, point[1] - ((1 * scale) >> 16) - 9, 8, 8);
				g.drawImage(bowlIndicator, point[0] - ((2 * scale) >> 16) - scene.deliverySide * 8 - 4 + shift, point[1] - ((1 * scale) >> 16) - 9, Graphics.TOP | Graphics.LEFT);
			}
		}

		private void drawForeground(Graphics g)
		{
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);
			int keeperPos[] = project(-56, 1700, 0);
			if(ballY > 0)
			{
				int scale = 65536 - ballY / 2256;
				int size = 640;
				if(!bowled && !caught && !keeperTook)
				{
					int shadow[] = project(ballX >> 16, ballY >> 16, 0);
					g.setColor(0);
					g.setClip(0, 0, 176, 208);
					g.fillArc(shadow[0] - (((size >> 8) * scale) >> 16), shadow[1] - ((2 * scale) >> 16), ((size >> 8) * 3 * scale) >> 16, (3 * scale) >> 16, 0, 360);
					int ball[] = project(ballX >> 16, ballY >> 16, ballZ >> 16);
					int diameter = ((size >> 8) * 3 * scale) >> 16;
					if(diameter < 3)
						diameter = 3;
					g.setColor(255, 255, 255);
					g.fillArc(ball[0] - (((size >> 8) * scale) >> 16), ball[1] - (((size >> 8) * scale) >> 16), diameter, diameter, 0, 360);
					if(ball[0] < 0 || ball[0] > 176)
						ballOffScreen = true;
				}
			}
			if((ballY >> 16) > 1700)
			{
				int frame = keeperFrame*6;
				g.setClip(0, 0, 176, 208);
				dg.drawPixels(keeperPixels, true, (keeperFrames[frame+2]&0xff)|((keeperFrames[frame+3]&0xff)<<8), keeperFrames[frame+0], keeperPos[0]-(keeperFrames[frame+4]&0xff), keeperPos[1]-(keeperFrames[frame+5]&0xff), keeperFrames[frame+0], keeperFrames[frame+1], 0, 4444);
			}
			if((ballY >> 16) > 995)
			{
				g.setClip(72, wicketY, 33, 33);
				g.drawImage(wicketImage, wicketX, wicketY, Graphics.TOP | Graphics.LEFT);
			}
			if((ballY >> 16) > 865)
			{
				int frame = batsmanFrame*6;
				g.setClip(0, 0, 176, 208);
				dg.drawPixels(batsmanPixels, true, (batsmanFrames[frame+2]&0xff)|((batsmanFrames[frame+3]&0xff)<<8), batsmanFrames[frame+0], 93-(batsmanFrames[frame+4]&0xff), 126-(batsmanFrames[frame+5]&0xff), batsmanFrames[frame+0], batsmanFrames[frame+1], 0, 4444);
			}
		}

		private void endInnings()
		{
			scene.firstRuns = runs;
			for(int i = 0; i < 11; i++)
			{
				scene.firstScores[i] = batsmanRuns[i];
				scene.firstIn[i] = batsmanIn[i];
			}
			scene.firstWickets = wickets;
			scene.firstBatsmen[0] = batsmen[0];
			scene.firstBatsmen[1] = batsmen[1];
			over = startOver;
			innings++;
			if(innings < 2)
			{
				int j = 0;
				if(scene.mode == 0)
				{
					// invent a first innings score for the other side
					runs -= randomInt(30, 40, 41);
					wickets = randomInt(1, 8, 9) - 1;
					int left = runs;
					for(; j <= wickets; j++)
					{
						int score = randomInt(left / (wickets - j + 2) - 10, left / (wickets - j + 2) + 10, left / (wickets - j + 2) + 11);
						left -= score;
						batsmanRuns[j] = score;
						batsmanIn[j] = 0;
					}
					batsmanIn[j - 1] = 1;
					batsmanIn[j] = 1;
					batsmanRuns[j] = left;
					batsmen[0] = j - 1;
					batsmen[1] = j;
					striker = 1;
					j++;
				}
				else
				{
					striker = 0;
					runs = 0;
					wickets = 0;
					batsmen[0] = 0;
					batsmen[1] = 1;
				}
				for(; j < 11; j++)
				{
					batsmanRuns[j] = 0;
					batsmanIn[j] = 1;
				}
				secondInnings = true;
				if(scene.mode == 3)
				{
					checkChallenge();
				}
				else
				{
					if(battingSide == 0)
						scene.opponentWickets = scene.firstWickets;
					else
						scene.playerWickets = scene.firstWickets;
					setState(2, 17);
				}
			}
			else
			{
				if(battingSide == 1)
					scene.playerScore = runs;
				secondInnings = true;
				if(scene.mode == 3)
				{
					checkChallenge();
				}
				else
				{
					if(battingSide == 0)
						scene.opponentWickets = wickets;
					else
						scene.playerWickets = wickets;
					setState(2, 17);
					savedModes &= ~(1 << scene.mode);
					save(0);
				}
			}
		}

		private void nextBall()
		{
			boolean switched = false;
			if(innings == 1 && scene.mode != 3 && runs > scene.firstRuns)
			{
				ballsLeft = 1;
				over = maxOvers;
			}
			if(ballsLeft > 1)
			{
				ballsLeft--;
				if(battingSide == 0)
				{
					if((caught || bowled) && scene.mode != 3)
					{
						setState(2, 17);
					}
					else
					{
						if(scene.mode == 3)
							switched = checkChallenge();
						if(!switched)
							setState(2, 23);
					}
				}
				else
				{
					if(scene.mode != 3)
					{
						if(caught || bowled)
							setState(2, 17);
						else
							resetBall();
					}
					else
					{
						checkChallenge();
					}
					stateTime = (int)System.currentTimeMillis();
				}
			}
			else
			if(battingSide == 0)
			{
				if((over - startOver) == 1)
					scene.opponentEarlyRuns = runs;
				if(overParity == 0)
					overParity = 1;
				else
					overParity = 0;
				ballsLeft = 6;
				over++;
				if(over > maxOvers)
				{
					scene.opponentScore = runs;
					endInnings();
					battingSide = 1;
				}
				else
				{
					if(scene.mode == 3)
					{
						if(!checkChallenge())
							setState(2, 23);
					}
					else
					{
						setState(2, 17);
					}
				}
			}
			else
			{
				if((over - startOver) == 1)
					scene.playerEarlyRuns = runs;
				if(overParity == 0)
					overParity = 1;
				else
					overParity = 0;
				ballsLeft = 6;
				over++;
				if(over > maxOvers)
				{
					scene.playerScore = runs;
					endInnings();
					battingSide = 0;
				}
				else
				{
					if(striker == 0)
						striker = 1;
					else
						striker = 0;
					scene.bowlerType = randomInt(1, 2, 3) - 1;
					fieldSetting = randomInt(1, 3, 4) - 1;
					ballsLeft = 6;
					if(scene.mode == 3)
					{
						checkChallenge();
					}
					else
					{
						setState(2, 17);
					}
				}
			}
		}

		private void batsmanOut()
		{
			outBatsman = batsmen[striker];
			batsmanIn[batsmen[striker]] = 0;
			boolean found = false;
			boolean end = false;
			int i = 0;
			while(!found && !end)
			{
				if(batsmanIn[i] == 1 && i != batsmen[0] && i != batsmen[1])
				{
					batsmen[striker] = i;
					found = true;
					continue;
				}
				i++;
				if(i > 10)
					end = true;
			}
			wickets++;
			if(wickets > 9)
			{
				ballsLeft = 1;
				over = maxOvers;
			}
		}

		private void checkBowled(int prevX, int prevZ, int prevY)
		{
			if(((ballY >> 16) + 2) >= 995 && ((prevY >> 16) + 2) < 995)
			{
				int dx;
				if(ballX > prevX)
					dx = ballX - prevX;
				else
					dx = prevX - ballX;
				int distance = ballY - 65208320;
				int step = ballY - prevY;
				if((step >> 8) == 0)
					step = 0x100;
				// where the ball crosses the stumps
				int crossX = distance / (step >> 8) * (dx >> 8) + prevX;
				if(((ballZ >> 16) - 2 <= 83 || (ballZ >> 16) - 2 >= 83 && (prevZ >> 16) - 2 < 83) && crossX >= -1179648 && crossX <= 1179648)
				{
					if(crossX >= -1179648 && crossX < -524288)
						wicketX = 39;
					if(crossX >= -524288 && crossX <= 524288)
						wicketX = -27;
					if(crossX > 524288 && crossX <= 1179648)
						wicketX = 6;
					bowled = true;
					commentIndex = -1;
					playSound(1);
					batsmanOut();
					stateTime = (int)System.currentTimeMillis();
					phase = 9;
				}
			}
		}

		private void checkKeeper(int prevX, int prevZ, int prevY)
		{
			if((((ballY >> 16) + 2) >= 1550 && ((ballY >> 16) + 2) <= 1700 || ((ballY >> 16) + 2) > 1550 && ((prevY >> 16) + 2) <= 1550)
				&& ((ballZ >> 16) <= 190 || (ballZ >> 16) > 190 && (prevZ >> 16) <= 190))
			{
				if(ballX >> 16 >= -80 && ballX >> 16 < -32)
				{
					keeperTook = true;
					if((ballZ >> 16) < 70)
						keeperAction = 0;
					else
						keeperAction = 1;
					if(keeperFrame != 0)
						keeperFrame = 0;
				}
				else
				if(ballX >> 16 >= -32 && ballX >> 16 < -10)
				{
					keeperTook = true;
					keeperAction = 2;
					if(keeperFrame != 4)
						keeperFrame = 4;
				}
				else
				if(ballX >> 16 >= -102 && ballX >> 16 < -80)
				{
					keeperTook = true;
					keeperAction = 3;
					if(keeperFrame != 6)
						keeperFrame = 6;
				}
				else
				if(ballX >> 16 >= -10)
				{
					keeperTook = true;
					keeperAction = 4;
					if(keeperFrame != 8)
						keeperFrame = 8;
				}
				else
				if(ballX >> 16 < -102)
				{
					keeperTook = true;
					keeperAction = 5;
					if(keeperFrame != 11)
						keeperFrame = 11;
				}
				if(!wide)
				{
					stateTime = (int)System.currentTimeMillis();
					phase = 5;
					if(hit)
					{
						batsmanOut();
						caught = true;
						commentIndex = -1;
						if(battingSide == 0)
							playSound(2);
						else
							playSound(4);
					}
				}
			}
		}

		private void updateBatsman(int prevX, int prevZ, int prevY)
		{
			batsmanTick++;
			if(batsmanTick > 2)
			{
				batsmanTick = 0;
				if((ballY >> 16) < 395 && shot == 0)
				{
					if(((int)System.currentTimeMillis() - idleTime) > 1000)
					{
						batsmanFrame += animStep;
						if(batsmanFrame > 2)
						{
							batsmanFrame = 1;
							animStep = -1;
						}
						if(batsmanFrame < 0)
						{
							batsmanFrame = 0;
							animStep = 1;
							idleCount++;
							if(idleCount > 2)
							{
								idleTime = (int)System.currentTimeMillis();
								idleCount = 1;
							}
						}
					}
				}
				else
				if(((ballY >> 16) + 2) >= 720 && battingSide == 0 && shot == 0)
				{
					// computer batsman chooses a shot
					if(ballX >> 16 >= -52 && ballX >> 16 <= -15 && (ballZ >> 16) > 42 && (ballZ >> 16) <= 82)
					{
						shot = 1;
						if(batsmanFrame < 8)
							batsmanFrame = 8;
					}
					else
					if(ballX >> 16 > -15 && ballX >> 16 <= 15 && (ballZ >> 16) > 42 && (ballZ >> 16) <= 82)
					{
						if((randomInt(1, 2, 3) & 1) == 0)
						{
							shot = 2;
							if(batsmanFrame < 2)
								batsmanFrame = 2;
						}
						else
						{
							shot = 3;
							if(batsmanFrame < 12)
								batsmanFrame = 12;
						}
					}
					else
					if(ballX >> 16 > 15 && ballX >> 16 <= 52 && (ballZ >> 16) > 42 && (ballZ >> 16) <= 82)
					{
						shot = 3;
						if(batsmanFrame < 12)
							batsmanFrame = 12;
					}
					else
					if(ballX >> 16 >= -52 && ballX >> 16 <= -15 && (ballZ >> 16) <= 42)
					{
						shot = 4;
						if(batsmanFrame < 5)
							batsmanFrame = 5;
					}
					else
					if(ballX >> 16 > -15 && ballX >> 16 <= 15 && (ballZ >> 16) <= 42)
					{
						int choice = randomInt(1, 3, 4) - 1;
						if(choice == 0)
						{
							shot = 2;
							if(batsmanFrame < 2)
								batsmanFrame = 2;
						}
						else
						if(choice != 1 && (scene.bowlerType != 0 || choice != 2))
						{
							shot = 7;
							if(batsmanFrame < 15)
								batsmanFrame = 15;
						}
						else
						{
							shot = 5;
							if(batsmanFrame < 5)
								batsmanFrame = 5;
						}
					}
					else
					if(ballX >> 16 > 15 && ballX >> 16 <= 52 && (ballZ >> 16) <= 42)
					{
						if(scene.bowlerType == 0)
						{
							shot = 6;
							if(batsmanFrame < 5)
								batsmanFrame = 5;
						}
						else
						{
							shot = 7;
							if(batsmanFrame < 15)
								batsmanFrame = 15;
						}
					}
				}
				if(battingSide == 1 && shot == 0 && bowlerFrame >= 10 && keys != 0)
				{
					switch(keys)
					{
					case 1:
						shot = 4;
						if(batsmanFrame < 5)
							batsmanFrame = 5;
						break;

					case 2:
						shot = 6;
						if(batsmanFrame < 5)
							batsmanFrame = 5;
						break;

					case 4:
						shot = 2;
						if(batsmanFrame < 2)
							batsmanFrame = 2;
						break;

					case 8:
						shot = 5;
						if(batsmanFrame < 5)
							batsmanFrame = 5;
						break;

					default:
						break;
					}
					swingFrames = 0;
					lastKeys = keys;
					keys = 0;
				}
				if(shot > 0)
				{
					// pressing the same key again soon turns the shot into a lofted one
					if(!shotDone && keys == lastKeys && swingFrames < 3)
					{
						switch(keys)
						{
						case 1:
							shot = 1;
							if(batsmanFrame < 8)
								batsmanFrame = 8;
							break;

						case 2:
							shot = 3;
							if(batsmanFrame < 12)
								batsmanFrame = 12;
							break;

						case 8:
							shot = 7;
							if(batsmanFrame < 15)
								batsmanFrame = 15;
							break;

						default:
							break;
						}
						keys = 0;
					}
					batsmanFrame++;
					swingFrames++;
					if(shot == 1 && batsmanFrame > 12)
					{
						batsmanFrame = 12;
						shotDone = true;
					}
					else
					if(shot == 2 && batsmanFrame > 5)
					{
						batsmanFrame = 5;
						shotDone = true;
					}
					else
					if(shot == 3 && batsmanFrame > 15)
					{
						batsmanFrame = 15;
						shotDone = true;
					}
					else
					if(shot != 4 && shot != 5 && shot != 6 || batsmanFrame <= 8)
					{
						if(shot == 7 && batsmanFrame > 18)
						{
							batsmanFrame = 18;
							shotDone = true;
						}
					}
					else
					{
						batsmanFrame = 8;
						shotDone = true;
					}
				}
			}
			if(!caught && !hit && ((ballY >> 16) + 2) >= 720)
			{
				int dx;
				if(ballX > prevX)
					dx = ballX - prevX;
				else
					dx = prevX - ballX;
				int distance = ballY - 65208320;
				int step = ballY - prevY;
				if((step >> 8) == 0)
					step = 0x100;
				int crossX = distance / (step >> 8) * (dx >> 8) + prevX;
				int roll = randomInt(1, 11, 12) - 1;
				int skill;
				if(battingSide == 0)
					skill = scene.opponentBatting[batsmen[striker]] + scene.difficulty;
				else
					skill = scene.teamBatting[scene.order[batsmen[striker]]] + scene.difficulty + 2;
				if(skill < 0)
					skill = 0;
				else
				if(skill > 10)
					skill = 10;
				if(shot == 1 && !shotDone)
				{
					if(((ballZ >> 16) > 42 && (ballZ >> 16) <= 82 || (ballZ >> 16) > 82 && (prevZ >> 16) <= 82)
						&& crossX >= -3407872 && crossX < -983040 && (battingSide == 0 && roll <= skill || battingSide == 1))
					{
						hit = true;
						int angle = randomInt(1, 40, 41) - 20;
						if(angle != 1 && angle != 2)
						{
							if(angle == 11)
							{
								velX = -983040;
								velZ = 655360;
								velY = 1966080;
							}
							else
							{
								velX -= 1966080 + (skill << 16) + (randomInt(1, 6, 7) << 16) / 4;
								velZ = randomInt(1, skill + 1, skill + 2) << 16;
								velY = angle << 16;
							}
						}
						else
						{
							velX = -131072;
							velZ = 524288;
							velY /= 2;
						}
					}
				}
				else
				if(shot == 2)
				{
					if(((ballZ >> 16) <= 82 || (ballZ >> 16) > 82 && (prevZ >> 16) <= 82)
						&& crossX >= -983040 && crossX < 983040 && (battingSide == 0 && roll <= skill || battingSide == 1))
					{
						hit = true;
						int deflection = randomInt(0, 20, 21) - 10;
						if(deflection != 1 && deflection != 2)
						{
							velY = -velY / 4;
							velX *= -1;
							velX += deflection << 16;
							velZ = 3;
						}
						else
						{
							velX = -983040;
							velZ = 655360;
							velY = 1966080;
						}
					}
				}
				else
				if(shot == 3 && !shotDone)
				{
					if(((ballZ >> 16) > 42 && (ballZ >> 16) <= 82 || (ballZ >> 16) > 82 && (prevZ >> 16) <= 82)
						&& crossX >= -983040 && crossX <= 3407872 && (battingSide == 0 && roll <= skill || battingSide == 1))
					{
						hit = true;
						int angle = randomInt(1, 40, 41) - 20;
						velX += 2293760 + (skill << 16) + (randomInt(1, 6, 7) << 16) / 4;
						velZ = randomInt(1, skill + 1, skill + 2) << 16;
						velY = angle << 16;
					}
				}
				else
				if(shot != 4 && shot != 5 && shot != 6 || shotDone)
				{
					if(shot == 7 && !shotDone && ((ballZ >> 16) <= 42 || (ballZ >> 16) > 42 && (prevZ >> 16) <= 42)
						&& crossX >= -983040 && crossX <= 3407872 && (battingSide == 0 && roll <= skill || battingSide == 1))
					{
						hit = true;
						int deflection = randomInt(0, 30, 31) - 15;
						velX += 655360 + (skill << 16) + (deflection << 16);
						velZ = 0;
						velY *= -1;
					}
				}
				else
				if(((ballZ >> 16) <= 42 || (ballZ >> 16) > 42 && (prevZ >> 16) <= 42)
					&& crossX >= -3407872 && crossX <= 3407872 && (battingSide == 0 && roll <= skill || battingSide == 1))
				{
					hit = true;
					int deflection;
					if(shot == 4)
					{
						deflection = randomInt(10, 40, 41);
						if(deflection != 1 && deflection != 2)
							velX -= (skill << 16) + (deflection << 16);
						else
							velX = -983040;
					}
					else
					if(shot == 5)
					{
						deflection = randomInt(1, 30, 31) - 16;
						velX = 2 * velX + (deflection << 16);
					}
					else
					{
						deflection = randomInt(10, 40, 41);
						velX += (skill << 16) + (deflection << 16);
					}
					if(deflection != 1 && deflection != 2)
					{
						velZ = randomInt(1, skill + 1, skill + 2) << 16;
						velY = -velY;
						velY -= skill << 16;
					}
					else
					{
						velZ = 655360;
						velY = 1966080;
					}
				}
				if(hit)
				{
					playSound(0);
					gravity = 0x8000;
					landingX = ballX;
					landingY = ballY;
					int height = ballZ;
					int climb = velZ;
					int flight = 0;
					// follow the flight to see whether the ball comes down in the air
					while(flight != 2 && flight != 3 && height > 0)
					{
						climb -= gravity;
						height += climb;
						landingX += velX;
						landingY += velY;
						if(height > 5242880 && 0 == flight)
						{
							flight = 1;
							continue;
						}
						if(height < 5242880 && 1 == flight)
						{
							flight = 2;
							continue;
						}
						if(climb < 0 && height < 80 && 0 == flight)
							flight = 3;
					}
					if(2 == flight)
					{
						int best[] = {10000, 10000};
						for(int n = 18 * fieldSetting; n < 17 + 18 * fieldSetting; n += 2)
						{
							int fx = ((fieldPositions[n] & 0xff) - 64) * 37;
							int fy = (64 - (fieldPositions[n + 1] & 0xff)) * 59;
							if((landingX >> 16) <= fx + 500 && (landingX >> 16) >= fx - 500 && (landingY >> 16) <= fy + 500 && (landingY >> 16) >= fy - 500)
							{
								int ddx = (landingX >> 16) - fx;
								int ddy = (landingY >> 16) - fy;
								if(ddx * ddx + ddy * ddy < best[0] * best[0] + best[1] * best[1])
								{
									best[0] = ddx;
									best[1] = ddy;
									nearestFielder = n;
									moverX = fieldPositions[n] & 0xff;
									moverY = fieldPositions[n + 1] & 0xff;
								}
								fielderMoving = true;
							}
						}
					}
				}
			}
			if((ballY >> 16) + 2 > 870 && (prevY >> 16) + 2 <= 870 && (ballX >> 16 < -52 || ballX >> 16 > 52) && !hit && !wide)
			{
				wide = true;
			}
		}

		private void updateKeeper()
		{
			switch(keeperAction)
			{
			case 0:
				animateKeeper(2, 1);
				break;

			case 1:
				animateKeeper(2, 3);
				break;

			case 2:
				animateKeeper(2, 5);
				break;

			case 3:
				animateKeeper(2, 7);
				break;

			case 4:
				animateKeeper(3, 10);
				break;

			case 5:
				animateKeeper(3, 13);
				break;

			default:
				break;
			}
		}

		public void drawGame(Graphics g)
		{
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);
			if((pauseRequested || (keys & 0x40) != 0) && !paused)
			{
				pauseRequested = false;
				paused = true;
				pauseSelection = 0;
				keys = 0;
			}
			if(!paused)
			{
				updateBounce();
				int prevX = ballX;
				int prevZ = ballZ;
				int prevY = ballY;
				int prevVelZ = velZ;
				switch(phase)
				{
				case 0:
					save(scene.mode + 1);
					if((savedModes & 1 << scene.mode) == 0)
					{
						savedModes |= 1 << scene.mode;
						save(0);
					}
					view = 0;
					phase = 1;
					break;

				case 1:
				case 2:
				case 3:
					updateRunUp();
					updateBatsman(prevX, prevZ, prevY);
					break;

				case 4:
					if((int)System.currentTimeMillis() - stateTime > 500 - (scene.difficulty >> 1) * 200)
						showMarker = false;
					if(hit && (ballOffScreen || (ballY >> 16) < 0) || (ballY >> 16) > 2200 || (velX >> 16) == 0 && (velY >> 16) == 0)
					{
						commentIndex = -1;
						if(hit)
						{
							showField();
							phase = 6;
						}
						else
						if(wide)
						{
							stateTime = (int)System.currentTimeMillis();
							phase = 10;
						}
						else
						{
							stateTime = (int)System.currentTimeMillis();
							phase = 7;
						}
					}
					else
					{
						velZ = prevVelZ - gravity;
						ballX += velX;
						ballZ += velZ;
						ballY += velY;
						checkBowled(prevX, prevZ, prevY);
						if(!keeperTook)
							checkKeeper(prevX, prevZ, prevY);
						updateBatsman(prevX, prevZ, prevY);
						updateKeeper();
					}
					break;

				case 5:
					updateKeeper();
					if((int)System.currentTimeMillis() - stateTime > 2500)
					{
						if(scene.team == 3 && hit)
						{
							stateTime = (int)System.currentTimeMillis();
							phase = 15;
						}
						else
							phase = 7;
					}
					break;

				case 6:
				{
					velZ = prevVelZ - gravity;
					ballX += velX;
					ballZ += velZ;
					ballY += velY;
					// ball position on the field map
					int mapX = ballX / 37 + 4194304;
					int mapY = 4194304 - ballY / 59;
					if(fielderMoving)
					{
						int targetX = (landingX >> 16) / 37 + 64;
						int targetY = 64 - (landingY >> 16) / 59;
						if(moverX != targetX)
						{
							if(moverX >= targetX)
								moverX--;
							else
								moverX++;
						}
						if(moverY != targetY)
						{
							if(moverY >= targetY)
								moverY--;
							else
								moverY++;
						}
					}
					if((ballZ >> 16) <= 80 && bounces == 0)
					{
						for(int n = 18 * fieldSetting; n < 17 + 18 * fieldSetting; n += 2)
						{
							int fx;
							int fy;
							if(fielderMoving && n == nearestFielder)
							{
								fx = moverX;
								fy = moverY;
							}
							else
							{
								fx = fieldPositions[n] & 0xff;
								fy = fieldPositions[n + 1] & 0xff;
							}
							if(catchRoll == 0 && ((mapX >> 16) - fx) * ((mapX >> 16) - fx) + ((mapY >> 16) - fy) * ((mapY >> 16) - fy) <= 16 && (ballZ >> 16) > 30)
							{
								catchRoll = randomInt(1, 3, 4);
								if(catchRoll == 1)
								{
									batsmanOut();
									stateTime = (int)System.currentTimeMillis();
									phase = 11;
									caught = true;
									if(battingSide == 0)
										playSound(2);
									else
										playSound(4);
								}
							}
						}
					}
					if(hit && ((mapX >> 16) - 64) * ((mapX >> 16) - 64) + (64 - (mapY >> 16)) * (64 - (mapY >> 16)) > 2304)
					{
						if((velX >> 16) * (velX >> 16) + (velY >> 16) * (velY >> 16) < 10)
						{
							velX = 0;
							velY = 0;
						}
						else
						{
							if(velX >> 16 > 5 && velX >> 16 < 15)
								velX = 983040;
							else
							if(velX >> 16 < -5 && velX >> 16 > -15)
								velX = -983040;
							if(velY >> 16 > 10 && velY >> 16 < 25)
								velY = 1638400;
							else
							if(velY >> 16 < -10 && velY >> 16 > -25)
								velY = -1638400;
						}
					}
					if(hit && ((mapX >> 16) - 64) * ((mapX >> 16) - 64) + (64 - (mapY >> 16)) * (64 - (mapY >> 16)) > 2916)
					{
						// boundary: six on the full, four otherwise
						if(bounces == 0)
						{
							ballRuns = 6;
							phase = 14;
						}
						else
						{
							ballRuns = 4;
							phase = 13;
						}
						batsmanRuns[batsmen[striker]] += ballRuns;
						runs += ballRuns;
						if(battingSide == 1)
							playSound(2);
						else
							playSound(4);
						stateTime = (int)System.currentTimeMillis();
						break;
					}
					if(velX == 0 && velY == 0)
					{
						for(int ring = 0; ring < 4; ring++)
						{
							if(((mapX >> 16) - 64) * ((mapX >> 16) - 64) + (64 - (mapY >> 16)) * (64 - (mapY >> 16)) <= (25 + ring * 9) * (25 + ring * 9))
							{
								ballRuns = ring;
								int n = 18 * fieldSetting;
								while(n < 17 + 18 * fieldSetting)
								{
									int fx = fieldPositions[n] & 0xff;
									int fy = fieldPositions[n + 1] & 0xff;
									if(((mapX >> 16) - fx) * ((mapX >> 16) - fx) + ((mapY >> 16) - fy) * ((mapY >> 16) - fy) > 169)
									{
										n += 2;
										continue;
									}
									ballRuns--;
									if(ballRuns < 0)
										ballRuns = 0;
									break;
								}
								batsmanRuns[batsmen[striker]] += ballRuns;
								runs += ballRuns;
								umpireFrame = 6;
								if(ballRuns % 2 == 1)
								{
									if(striker == 0)
										striker = 1;
									else
										striker = 0;
								}
								break;
							}
						}
						if(ballRuns == 3 && battingSide == 1)
							playSound(3);
						stateTime = (int)System.currentTimeMillis();
						phase = 12;
					}
					break;
				}

				case 7:
					if((int)System.currentTimeMillis() - stateTime > 2500)
					{
						if(ballsLeft <= 1 && over < maxOvers)
						{
							stateTime = (int)System.currentTimeMillis();
							phase = 8;
						}
						else
							phase = 16;
					}
					break;

				case 8:
					if((int)System.currentTimeMillis() - stateTime > 2500)
						phase = 16;
					break;

				case 9:
					if((int)System.currentTimeMillis() - stateTime > 1500)
					{
						if(scene.team == 3)
						{
							showField();
							stateTime = (int)System.currentTimeMillis();
							phase = 15;
						}
						else
							phase = 7;
					}
					break;

				case 10:
					velZ = prevVelZ - gravity;
					ballX += velX;
					ballZ += velZ;
					ballY += velY;
					updateBatsman(prevX, prevZ, prevY);
					if((int)System.currentTimeMillis() - stateTime > 2500)
					{
						ballsLeft++;
						runs++;
						batsmanRuns[batsmen[striker]]++;
						phase = 7;
					}
					break;

				case 11:
					frameCounter++;
					if(frameCounter > 3)
					{
						frameCounter = 0;
						fielderFrame++;
						if(fielderFrame > 3)
						{
							fielderFrame = 3;
							velX = 0;
							velZ = 0;
							velY = 0;
						}
					}
					if((int)System.currentTimeMillis() - stateTime > 2500)
					{
						if(scene.team == 3)
						{
							stateTime = (int)System.currentTimeMillis();
							phase = 15;
						}
						else
							phase = 7;
					}
					break;

				case 12:
					if((int)System.currentTimeMillis() - stateTime > 2500)
						phase = 7;
					break;

				case 13:
					frameCounter++;
					if(frameCounter > 3)
					{
						frameCounter = 0;
						umpireFrame += animStep;
						if(umpireFrame < 0)
						{
							umpireLoops++;
							umpireFrame = 0;
							animStep = 1;
						}
						else
						if(umpireFrame > 5)
						{
							umpireFrame = 5;
							animStep = -1;
						}
					}
					if((int)System.currentTimeMillis() - stateTime > 3500)
						phase = 7;
					break;

				case 14:
					frameCounter++;
					if(frameCounter > 3)
					{
						frameCounter = 0;
						umpireFrame++;
						if(umpireFrame < 7)
							umpireFrame = 7;
						else
						if(umpireFrame > 10)
							umpireFrame = 10;
					}
					if((int)System.currentTimeMillis() - stateTime > 3500)
						phase = 7;
					break;

				case 15:
					if((int)System.currentTimeMillis() - stateTime > 2500)
						phase = 7;
					break;

				case 16:
					nextBall();
					break;

				default:
					break;
				}
			}
			if(state == 5)
			{
				if(view == 0)
				{
					drawBackground(g);
					if(showMarker)
						drawTarget(g);
					drawForeground(g);
				}
				else
					drawFieldView(g);
				switch(phase)
				{
				case 5:
					if(hit)
						drawMessage(g, "OUT", null);
					break;

				case 8:
				{
					int remaining = 0;
					String secondLine = null;
					if(innings == 1 && scene.mode != 3 && scene.firstRuns - runs > 0)
					{
						secondLine = (new StringBuffer()).append(scene.firstRuns - runs).append(" runs behind").toString();
					}
					else
					if(scene.mode == 3)
					{
						switch(scene.challenge)
						{
						case 0:
							remaining = 30 - runs;
							break;

						case 1:
							remaining = 75 - runs;
							break;

						case 2:
							remaining = 185 - runs;
							break;

						case 3:
							remaining = 325 - runs;
							break;

						case 4:
							remaining = 44 - runs;
							break;

						case 5:
							remaining = 23 - runs;
							break;

						case 6:
							remaining = 31 - runs;
							break;

						case 7:
							remaining = 401 - runs;
							break;

						default:
							break;
						}
						if(remaining > 0)
							secondLine = (new StringBuffer()).append(remaining).append(" runs left").toString();
					}
					drawMessage(g, "New over", secondLine);
					break;
				}

				case 9:
					drawMessage(g, "OUT!", null);
					break;

				case 10:
					drawMessage(g, "WIDE", "1 extra run");
					break;

				case 11:
				{
					g.setColor(0, 0, 0);
					g.fillRect(49, 63, 82, 82);
					g.setColor(0, 192, 0);
					g.fillRect(50, 64, 80, 80);
					int frame = fielderFrame * 6;
					dg.drawPixels(fielderPixels, true, (fielderFrames[frame+2]&0xff)|((fielderFrames[frame+3]&0xff)<<8), fielderFrames[frame+0], 90-(fielderFrames[frame+4]&0xff), 143-(fielderFrames[frame+5]&0xff), fielderFrames[frame+0], fielderFrames[frame+1], 0, 4444);
					if(fielderFrame == 1)
					{
						g.setClip(0, 0, 176, 208);
						g.setColor(255, 255, 255);
						g.fillArc(59, 83, 4, 4, 0, 360);
					}
					else
					if(fielderFrame == 2)
					{
						g.setClip(0, 0, 176, 208);
						g.setColor(255, 255, 255);
						g.fillArc(80, 92, 4, 4, 0, 360);
					}
					break;
				}

				case 12:
				case 13:
				case 14:
				{
					g.setClip(0, 0, 176, 208);
					g.setColor(0, 0, 0);
					g.fillRect(126, 1, 50, 66);
					g.setColor(112, 144, 48);
					g.fillRect(127, 2, 48, 48);
					g.setColor(255, 255, 255);
					g.drawString(String.valueOf(ballRuns), 148, 53, Graphics.TOP | Graphics.LEFT);
					int frame = umpireFrame * 6;
					g.setClip(150 - (umpireFrames[frame+4]&0xff), 50 - (umpireFrames[frame+5]&0xff), umpireFrames[frame+0]&0xff, umpireFrames[frame+1]&0xff);
					g.drawImage(umpireImage, 150 - (umpireFrames[frame+4]&0xff) - (umpireFrames[frame+2]&0xff), 50 - (umpireFrames[frame+5]&0xff) - (umpireFrames[frame+3]&0xff), Graphics.TOP | Graphics.LEFT);
					showComment(g);
					break;
				}

				case 15:
					showComment(g);
					break;

				default:
					break;
				}
				if(paused)
					drawPauseMenu(g);
			}
		}

		public void drawCommentary(Graphics g, int comment)
		{
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipWidth = g.getClipWidth();
			int clipHeight = g.getClipHeight();
			int group = 4;
			int choices = 11;
			switch(comment)
			{
			case 0:
				group = 4;
				choices = 8;
				break;

			case 1:
				group = 5;
				choices = 9;
				break;

			case 2:
				group = 6;
				choices = 9;
				break;

			case 3:
				group = 7;
				choices = 8;
				break;

			case 4:
				group = 8;
				choices = 9;
				break;

			case 5:
				group = 9;
				choices = 10;
				break;

			case 6:
				group = 10;
				choices = 8;
				break;

			case 7:
				group = 11;
				choices = 7;
				break;

			case 8:
				group = 12;
				choices = 9;
				break;

			case 9:
				group = 13;
				choices = 7;
				break;

			case 10:
				group = 14;
				choices = 7;
				break;

			case 11:
				group = 15;
				choices = 8;
				break;

			case 12:
				group = 16;
				choices = 6;
				break;

			case 13:
				group = 17;
				choices = 7;
				break;

			default:
				break;
			}
			int index;
			if(commentIndex == -1)
			{
				index = randomInt(1, choices, choices + 1) - 1;
				commentIndex = index;
			}
			else
				index = commentIndex;
			g.setClip(0, 0, 176, 208);
			g.setColor(0);
			g.setFont(scene.fonts[0]);
			g.fillRect(0, 129, 176, 32);
			g.setColor(16777215);
			g.fillRect(1, 130, 174, 30);
			g.drawImage(scene.logoImage, 88, 208, Graphics.BOTTOM | Graphics.HCENTER);
			g.setColor(0);
			int offset = scene.textEntry(group, index);
			int length = scene.menuData[offset+0]&0xff|(scene.menuData[offset+1]&0xff)<<8;
			offset += 2;
			int line = 0;
			boolean more = true;
			// word wrap the comment
			while(more)
			{
				more = false;
				int lastSpace = 0;
				int lastSpaceOffset = 0;
				int n = 0;
				while(n < length)
				{
					scene.chars[n] = (char)(scene.menuData[offset] & 0xff);
					if(scene.fonts[0].charsWidth(scene.chars, 0, n) > 172)
					{
						n = lastSpace + 1;
						offset = lastSpaceOffset + 1;
						more = true;
						break;
					}
					if(scene.menuData[offset] == 32)
					{
						lastSpace = n;
						lastSpaceOffset = offset;
					}
					n++;
					offset++;
				}
				if(n > 0)
					g.drawChars(scene.chars, 0, n, 2, 131 + line * scene.fontHeights[0], Graphics.TOP | Graphics.LEFT);
				length -= n;
				line++;
			}
			System.gc();
			g.setClip(clipX, clipY, clipWidth, clipHeight);
		}

		private void showComment(Graphics g)
		{
			if(scene.mode == 3)
				return;
			if(scene.team == 3 && battingSide == 1)
			{
				if(ballRuns == 4)
					drawCommentary(g, 0);
				else
				if(ballRuns == 6)
					drawCommentary(g, 1);
				else
				if(bowled)
				{
					if(batsmanRuns[outBatsman] < 15)
						drawCommentary(g, 6);
					else
					if(batsmanRuns[outBatsman] > 15 && batsmanRuns[outBatsman] <= 50)
						drawCommentary(g, 7);
					else
						drawCommentary(g, 8);
				}
				else
				if(caught)
					drawCommentary(g, 10);
			}
			else
			if(scene.team == 3 && battingSide == 0)
			{
				if(bowled && scene.bowlerType == 0)
					drawCommentary(g, 4);
				else
				if(bowled && scene.bowlerType == 1)
					drawCommentary(g, 5);
				else
				if(caught)
					drawCommentary(g, 9);
				else
				if(ballRuns == 4)
					drawCommentary(g, 12);
				else
				if(ballRuns == 6)
					drawCommentary(g, 13);
			}
		}

		public void drawField(Graphics g)
		{
			g.setClip(0, 0, 176, 208);
			g.setColor(0, 110, 78);
			g.fillRect(0, 0, 176, 208);
			g.setColor(0, 160, 0);
			g.fillArc(18, 34, 140, 140, 0, 360);
			g.setColor(128, 128, 64);
			g.fillRect(81, 77, 13, 51);
			g.setColor(224, 224, 176);
			g.fillRect(81 + 2, 77, 1, 9);
			g.fillRect(81 + 11, 77, 1, 9);
			g.fillRect(81, 81, 13, 1);
			g.fillRect(81, 85, 13, 1);
			g.fillRect(81, 119, 13, 1);
			g.fillRect(81, 123, 13, 1);
			g.fillRect(81 + 2, 119, 1, 9);
			g.fillRect(81 + 11, 119, 1, 9);
		}

		public void drawPlayer(Graphics g, int x, int y, int color, int scale)
		{
			g.setColor(markerColors[(color << 2) + 0]);
			g.fillRect(x + 1 * scale, y, 1 * scale, 1 * scale);
			g.fillRect(x, y + 1 * scale, 1 * scale, 1 * scale);
			g.setColor(markerColors[(color << 2) + 1]);
			g.fillRect(x + 2 * scale, y, 1 * scale, 2 * scale);
			g.fillRect(x + 1 * scale, y + 1 * scale, 1 * scale, 2 * scale);
			g.fillRect(x, y + 2 * scale, 1 * scale, 1 * scale);
			g.setColor(markerColors[(color << 2) + 2]);
			g.fillRect(x + 2 * scale, y + 2 * scale, 1 * scale, 1 * scale);
			g.setColor(markerColors[(color << 2) + 3]);
			g.fillRect(x + 3 * scale, y + 1 * scale, 1 * scale, 2 * scale);
			g.fillRect(x + 1 * scale, y + 3 * scale, 2 * scale, 1 * scale);
			g.setColor(35, 35, 35);
			g.fillRect(x + 4 * scale, y + 2 * scale, 1 * scale, 2 * scale);
			g.fillRect(x + 3 * scale, y + 3 * scale, 1 * scale, 2 * scale);
			g.fillRect(x + 2 * scale, y + 4 * scale, 1 * scale, 1 * scale);
		}

		private void setState(int newState, int menuId)
		{
			switch(state)
			{
			case 0:
				splashImage = null;
				logoImage = null;
				System.gc();
				break;

			case 1:
				titleImage = null;
				System.gc();
				break;

			case 2:
				scene.release();
				break;

			case 5:
				leaveGame();
				break;

			default:
				break;
			}
			state = newState;
			switch(state)
			{
			case 0:
				stateTimer = (int)System.currentTimeMillis();
				break;

			case 1:
				stateTimer = (int)System.currentTimeMillis();
				break;

			case 2:
				scene.reset(menuId);
				break;

			case 3:
			case 4:
				stateTimer = 0;
				break;

			case 5:
				if(battingSide == 0)
				{
					applyPalette(batsmanPixels, batsmanSprite, palettes, 38460, awayTeam);
					applyPalette(keeperPixels, keeperSprite, palettes, 16512, homeTeam);
					applyPalette(bowlerPixels, bowlerSprite, palettes, 6060, homeTeam);
					applyPalette(fielderPixels, fielderSprite, palettes, 6316, homeTeam);
				}
				else
				{
					applyPalette(batsmanPixels, batsmanSprite, palettes, 38460, homeTeam);
					applyPalette(keeperPixels, keeperSprite, palettes, 16512, awayTeam);
					applyPalette(bowlerPixels, bowlerSprite, palettes, 6060, awayTeam);
					applyPalette(fielderPixels, fielderSprite, palettes, 6316, awayTeam);
				}
				resetBall();
				paused = false;
				pauseRequested = false;
				break;

			default:
				break;
			}
		}

		public int readInt(byte data[], int offset)
		{
			return (data[offset + 0] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8 | data[offset + 3] << 0 & 0xff;
		}

		public int writeInt(byte data[], int offset, int value)
		{
			data[offset + 0] = (byte)(value >> 24 & 0xff);
			data[offset + 1] = (byte)(value >> 16 & 0xff);
			data[offset + 2] = (byte)(value >> 8 & 0xff);
			data[offset + 3] = (byte)(value >> 0 & 0xff);
			return offset + 4;
		}

		public int load(int slot)
		{
			RecordStore store = null;
			try
			{
				store = RecordStore.openRecordStore(storeNames[slot], false);
				byte data[] = buffer;
				store.getRecord(store.enumerateRecords(null, null, false).nextRecordId(), data, 0);
				if(slot == 0)
				{
					options = readInt(data, 0);
					scene.difficulty = readInt(data, 4);
					savedModes = readInt(data, 8);
					int offset = 12;
					for(int k = 0; k < 8; k++)
					{
						scene.challengesDone[k] = readInt(data, offset);
						offset += 4;
					}
				}
				else
				{
					homeTeam = readInt(data, 0);
					awayTeam = readInt(data, 4);
					runs = readInt(data, 8);
					striker = readInt(data, 12);
					wickets = readInt(data, 16);
					ballsLeft = readInt(data, 20);
					maxOvers = readInt(data, 24);
					startOver = readInt(data, 28);
					over = readInt(data, 32);
					overParity = readInt(data, 36);
					innings = readInt(data, 40);
					battingSide = readInt(data, 44);
					int offset = 48;
					for(int k = 0; k < 2; k++)
					{
						batsmen[k] = readInt(data, offset);
						offset += 4;
					}
					for(int k = 0; k < 11; k++)
					{
						batsmanRuns[k] = readInt(data, offset);
						batsmanIn[k] = readInt(data, offset + 4);
						offset += 8;
					}
					if(data[offset] != 0)
						secondInnings = true;
					else
						secondInnings = false;
					offset++;
					scene.readState(data, offset);
				}
			}
			catch(Exception e)
			{
			}
			if(store != null)
			{
				try
				{
					store.closeRecordStore();
				}
				catch(Exception e)
				{
				}
				return 1;
			}
			return 0;
		}

		public void save(int slot)
		{
			RecordStore store = null;
			System.gc();
			byte data[] = buffer;
			if(slot == 0)
			{
				int offset = 0;
				offset = writeInt(data, offset, options);
				offset = writeInt(data, offset, scene.difficulty);
				offset = writeInt(data, offset, savedModes);
				for(int k = 0; k < 8; k++)
				{
					offset = writeInt(data, offset, scene.challengesDone[k]);
				}
			}
			else
			{
				int offset = 0;
				offset = writeInt(data, offset, homeTeam);
				offset = writeInt(data, offset, awayTeam);
				offset = writeInt(data, offset, runs);
				offset = writeInt(data, offset, striker);
				offset = writeInt(data, offset, wickets);
				offset = writeInt(data, offset, ballsLeft);
				offset = writeInt(data, offset, maxOvers);
				offset = writeInt(data, offset, startOver);
				offset = writeInt(data, offset, over);
				offset = writeInt(data, offset, overParity);
				offset = writeInt(data, offset, innings);
				offset = writeInt(data, offset, battingSide);
				for(int k = 0; k < 2; k++)
				{
					offset = writeInt(data, offset, batsmen[k]);
				}
				for(int k = 0; k < 11; k++)
				{
					offset = writeInt(data, offset, batsmanRuns[k]);
					offset = writeInt(data, offset, batsmanIn[k]);
				}
				if(secondInnings)
					data[offset] = 1;
				else
					data[offset] = 0;
				offset++;
				scene.writeState(data, offset);
			}
			try
			{
				RecordStore.deleteRecordStore(storeNames[slot]);
			}
			catch(Exception e)
			{
			}
			try
			{
				store = RecordStore.openRecordStore(storeNames[slot], true);
				store.addRecord(data, 0, 512);
			}
			catch(Exception e)
			{
			}
			if(store != null)
			{
				try
				{
					store.closeRecordStore();
				}
				catch(Exception e)
				{
				}
			}
		}

		public void run()
		{
			while(thread != null)
			{
				try
				{
					Thread.sleep(20L);
					Thread.yield();
				}
				catch(Exception e)
				{
				}
				if(!isShown())
					pauseRequested = true;
				repaint();
				serviceRepaints();
				if(quit)
				{
					stop();
					midlet.notifyDestroyed();
				}
			}
		}

		public void hideNotify()
		{
			pauseRequested = true;
		}

		public void showNotify()
		{
			if(scene != null)
			{
				scene.dirty = true;
				scene.redrawFrames = 10;
			}
		}

		public void paint(Graphics g)
		{
			if(ready)
			{
				if(nextState >= 0)
				{
					setState(nextState, 0);
					nextState = -1;
				}
				switch(state)
				{
				case 0:
				{
					int elapsed = (int)System.currentTimeMillis() - stateTimer;
					if(elapsed < 2000)
					{
						g.setColor(255, 255, 255);
						g.fillRect(0, 0, 176, 208);
						g.drawImage(logoImage, 88, 104, Graphics.VCENTER | Graphics.HCENTER);
					}
					else
					if(elapsed < 4000)
					{
						g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					}
					else
					{
						nextState = 1;
					}
					break;
				}

				case 1:
					g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					if((int)System.currentTimeMillis() - stateTimer > 2000)
						nextState = 2;
					break;

				case 2:
					scene.update(g, keys);
					keys = 0;
					break;

				case 3:
				case 4:
					g.setColor(0x8000);
					g.fillRect(0, 0, 176, 208);
					g.setColor(0);
					g.drawString("Loading...", 88 + 1, 88 + 1, Graphics.TOP | Graphics.HCENTER);
					g.setGrayScale(0xff);
					g.drawString("Loading...", 88, 88, Graphics.TOP | Graphics.HCENTER);
					stateTimer++;
					if(stateTimer == 4)
					{
						if(state == 3)
							nextState = 5;
						else
							nextState = 2;
					}
					break;

				case 5:
					drawGame(g);
					break;

				default:
					break;
				}
			}
		}

		public void keyRepeated(int keyCode)
		{
		}

		public void keyReleased(int keyCode)
		{
			keys = 0;
		}

		public void keyPressed(int keyCode)
		{
			keys = keyMap[keyCode & 0xff] & 0xff;
		}

		class Scene
		{
			private GameCanvas game;
			public Font fonts[];
			public int fontHeights[];
			public byte menuData[];
			public char chars[];
			private int values[];
			private int menu;
			private int scrollTop;
			private int selected;
			private int moreBelow;
			private int nextMenu;
			private int itemCount;
			private int itemsOffset;
			private int itemPanel;
			private int itemPanelOffset;
			private int itemWidth;
			private short itemY[];
			private int flagIndex;
			private int elementCount;
			private int elementsOffset;
			private Image menuBackground;
			private Image pitchBackground;
			private Image pitchImage;
			public Image logoImage;
			private Image background;
			private Image backdrop;
			private Image checkboxImage;
			private Image moreImage;
			private Image icons[];
			private Image smallBar;
			private Image largeBar;
			private Image paceIcon;
			private Image spinIcon;
			private Image arrowLeft;
			private Image arrowRight;
			private Image flags;
			private byte flagOffsets[];
			private Image cursorImage;
			private Image deliveryImage;
			private byte deliveryOffsets[];
			private boolean drawBars;
			private int textScroll;
			private int lineCount;
			public boolean dirty;
			public int redrawFrames;
			private int returnMenu;
			private int toss;
			public int mode;
			public int difficulty;
			public int challenge;
			public int team;
			public int opponent;
			public int bowler;
			public int aiBowler;
			public int order[];
			public int bowlerType;
			public int firstRuns;
			public int firstScores[];
			public int firstWickets;
			public int firstIn[];
			public int firstBatsmen[];
			public int playerScore;
			public int opponentScore;
			private int draw[];
			private int teamsLeft;
			private int lastPlayerScore;
			private int lastOpponentScore;
			public int round;
			public int playerWickets;
			public int opponentWickets;
			public int playerEarlyRuns;
			public int opponentEarlyRuns;
			private int picks[];
			private int teamBowlerType[];
			private int opponentBowlerType[];
			private int backgroundMode;
			private int swapFrom;
			private int swapping;
			public int teamBatting[];
			public int teamBowling[];
			public int opponentBatting[];
			public int opponentBowling[];
			private byte stats[];
			public int deliverySide;
			private int cursorX;
			private int cursorY;
			private int aiChoice;
			private int flagWidth;
			private int flagHeight;
			private String deliveryNames[];
			public boolean challengeWon;
			private String challenges[][];
			public int challengesDone[];
			private int result;
			private boolean matchOver;

			Scene()
			{
				firstScores = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
				firstIn = new int[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
				firstBatsmen = new int[] {0, 1};
				draw = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
				backgroundMode = 0;
				flagWidth = 60;
				flagHeight = 40;
				deliveryNames = new String[] {"Out-swing", "Seam", "In-swing"};
				challenges = new String[][] {
					{"ENG v IND", "As ENGLAND", "score 30 runs", "in 5 overs or less", null},
					{"IND v PAK", "You've 43-5. Emulate", "ANIL KUMBLE by taking", "the last 5 PAKISTAN", "wickets for 31 runs", "in 60 balls or less", null},
					{"ENG v AUS", "Emulate PETER SUCH by", "taking the last 5 AUSSIE", "wickets for 74 runs", "in 90 balls or less", null},
					{"IND v ENG", "Score 50 runs off", "your last 30 balls to", "take INDIA to victory", null},
					{"ENG v AUS", "Emulate BOB WILLIS", "by taking 8 wickets", "for 43 in 10 overs", "or less", null},
					{"ENG v S.A.", "Emulate", "DEVON MALCOLM", "by taking 5 S.A.", "wickets for 22 runs", "in 5 overs", null},
					{"AUS v ENG", "Emulate SHANE WARNE", "by taking 5 wickets", "for 30 runs in", "5 overs", null},
					{"ENG v W.I", "You're on 350 not out", "Take over BRIAN LARA's", "record by scoring 401", "getting your final", "51 runs in 6 overs", null}
				};
				game = GameCanvas.this;
				fonts = new Font[3];
				fontHeights = new int[3];
				fonts[0] = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
				fonts[1] = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
				fonts[2] = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
				for(int i = 0; i < 3; i++)
					fontHeights[i] = fonts[i].getHeight();
				try
				{
					menuData = game.loadBytes("/menu.bin", 11856);
				}
				catch(Exception e)
				{
				}
				values = new int[64];
				chars = new char[128];
				teamBowlerType = new int[14];
				opponentBowlerType = new int[14];
				teamBatting = new int[15];
				teamBowling = new int[15];
				opponentBatting = new int[15];
				opponentBowling = new int[15];
				order = new int[14];
				for(int i = 0; i < 14; i++)
				{
					order[i] = i;
				}
				difficulty = 0;
				challengesDone = new int[8];
				for(int i = 0; i < 8; i++)
				{
					challengesDone[i] = 0;
				}
				init(0);
			}

			public void init(int menuId)
			{
				try
				{
					deliveryImage = Image.createImage("/di.p");
					logoImage = Image.createImage("/mvc.p");
					pitchBackground = Image.createImage("/pbg.p");
					menuBackground = Image.createImage("/mbg.p");
					pitchImage = Image.createImage("/pj.p");
					flags = Image.createImage("/fl.p");
					game.fieldPositions = game.loadBytes("/fp.b", 108);
					largeBar = Image.createImage("/lb.p");
					smallBar = Image.createImage("/sb.p");
					checkboxImage = Image.createImage("/mcb.p");
					spinIcon = Image.createImage("/bs.p");
					arrowLeft = Image.createImage("/al.p");
					arrowRight = Image.createImage("/ar.p");
					paceIcon = Image.createImage("/bp.p");
					moreImage = Image.createImage("/mys.p");
					cursorImage = Image.createImage("/c.p");
					flagOffsets = game.loadBytes("/fl.b", 64);
					deliveryOffsets = game.loadBytes("/di.b", 1173);
					picks = new int[14];
					icons = new Image[2];
				}
				catch(Exception e)
				{
				}
				swapFrom = -1;
				swapping = 0;
				matchOver = false;
				backgroundMode = -1;
				itemY = new short[64];
				deliverySide = 1;
				cursorX = 74;
				cursorY = 73;
				openMenu(menuId, 0);
			}

			public void reset(int menuId)
			{
				swapFrom = -1;
				swapping = 0;
				matchOver = false;
				backgroundMode = -1;
				deliverySide = 1;
				cursorX = 74;
				cursorY = 73;
				openMenu(menuId, 0);
			}

			public void release()
			{
				System.gc();
			}

			private void loadStats(int teamId, int opponentId)
			{
				stats = game.loadBytes("/st.b", 480);
				for(int k = 0; k < 14; k++)
				{
					teamBatting[k] = stats[teamId * 30 + (k << 1) + 0] & 0xff;
					teamBowling[k] = stats[teamId * 30 + (k << 1) + 1] & 0xf;
					if(teamBowling[k] != 0)
						teamBowlerType[k] = (stats[teamId * 30 + (k << 1) + 1] >> 4) & 1;
					else
						teamBowlerType[k] = -1;
					opponentBatting[k] = stats[opponentId * 30 + (k << 1) + 0] & 0xff;
					opponentBowling[k] = stats[opponentId * 30 + (k << 1) + 1] & 0xf;
					if(opponentBowling[k] != 0)
						opponentBowlerType[k] = (stats[opponentId * 30 + (k << 1) + 1] >> 4) & 1;
					else
						opponentBowlerType[k] = -1;
				}
				teamBatting[14] = stats[teamId * 30 + 28 + 0] & 0xff;
				teamBowling[14] = stats[teamId * 30 + 28 + 1] & 0xff;
				opponentBatting[14] = stats[opponentId * 30 + 28 + 0] & 0xff;
				opponentBowling[14] = stats[opponentId * 30 + 28 + 1] & 0xff;
				stats = null;
				System.gc();
			}

			private void newMatch()
			{
				matchOver = false;
				bowler = -1;
				game.wickets = 0;
				for(int i = 0; i < 11; i++)
				{
					game.batsmanRuns[i] = 0;
					game.batsmanIn[i] = 1;
					firstScores[i] = 0;
					firstIn[i] = 1;
				}
				firstBatsmen[0] = 0;
				firstBatsmen[1] = 1;
				firstWickets = 0;
				firstRuns = 0;
				playerScore = 0;
				opponentScore = 0;
				playerWickets = 0;
				opponentWickets = 0;
				game.striker = 1;
				game.innings = 0;
				game.runs = 0;
				game.ballsLeft = 6;
				game.batsmen[0] = 0;
				game.batsmen[1] = 1;
				game.secondInnings = false;
			}

			private int readInt(int offset)
			{
				return menuData[offset + 0] & 0xff | (menuData[offset + 1] & 0xff) << 8 | (menuData[offset + 2] & 0xff) << 16 | (menuData[offset + 3] & 0xff) << 24;
			}

			private int findBlock(int id)
			{
				int count = readInt(0);
				int offset = 4;
				for(int n = 0; n < count; n++)
				{
					if(readInt(offset) == id)
						return readInt(offset + 4);
					offset += 8;
				}
				return -1;
			}

			private int entry(int index, int block)
			{
				int base = findBlock(block);
				if(index < readInt(base + 0))
					return readInt(base + (index << 2) + 4);
				return -1;
			}

			public int textEntry(int group, int index)
			{
				int base = entry(group, 1);
				if(index < readInt(base + 0))
					return readInt(base + (index << 2) + 4);
				return -1;
			}

			private int entryCount(int group)
			{
				return readInt(entry(group, 1) + 0);
			}

			private int findTextElement(int menuOffset)
			{
				int found = -1;
				int element = 0;
				for(int panel = 0; panel < 4; panel++)
				{
					int count = menuData[menuOffset + 6 + panel] & 0xff;
					for(int n = 0; n < count; n++, element++)
					{
						if((menuData[elementsOffset + (element << 2) + 1] & 0xff) == 1)
							found = entry(menuData[menuOffset + 2] & 0xff, 4) + 4 + panel * 18 | element << 16;
					}
				}
				return found;
			}

			private void openMenu(int newMenu, int oldMenu)
			{
				int old = entry(oldMenu, 2);
				menuData[old + 5] = (byte)selected;
				menu = newMenu;
				selected = 0;
				textScroll = 0;
				scrollTop = 0;
				int base = entry(newMenu, 2);
				elementCount = menuData[base + 0] & 0xff;
				elementsOffset = base + 18;
				itemCount = menuData[base + 1] & 0xff;
				itemsOffset = base + 18 + elementCount * 4;
				itemPanel = menuData[base + 3] & 0xff;
				itemPanelOffset = entry(menuData[base + 2] & 0xff, 4) + 4 + itemPanel * 18;
				dirty = true;
				redrawFrames = 0;
				for(int i = 0; i < 64; i++)
					values[i] = 0;
				int pitchMode;
				if(menu != 20 && menu != 21 && menu != 23 && menu != 18 && menu != 19 && menu != 24 && menu != 25 && menu != 27 && menu != 26)
					pitchMode = 0;
				else
					pitchMode = 1;
				if(pitchMode != backgroundMode)
				{
					backgroundMode = pitchMode;
					if(pitchMode != 0)
					{
						background = pitchBackground;
						backdrop = pitchImage;
					}
					else
					{
						background = menuBackground;
					}
				}
				if(pitchMode == 0 && (menu == 7 || menu == 16 || menu == 17) || pitchMode != 0)
					drawBars = false;
				else
					drawBars = true;
				menuEvent(newMenu, 2);
				layout(newMenu);
			}

			private void layout(int menuId)
			{
				moreBelow = 0;
				lineCount = 0;
				int text = findTextElement(entry(menu, 2));
				if(text >= 0)
				{
					int element = text >> 16;
					int panel = text & 0xffff;
					wrapText(fonts[menuData[panel + 13]], entry(menuData[elementsOffset + (element << 2) + 0] & 0xff, 0), menuData[panel + 16] & 0xff);
					int visible = (menuData[panel + 17] & 0xff) / (fontHeights[menuData[panel + 13]] + 1);
					if(lineCount > visible)
						moreBelow = 1;
				}
				int y = 0;
				int widest = 0;
				byte font = menuData[itemPanelOffset + 13];
				for(int n = 0; n < itemCount; n++)
				{
					int width = textWidth(fonts[font], entry(menuData[itemsOffset + (n << 2) + 0] & 0xff, 0));
					if((menuData[itemsOffset + (n << 2) + 1] & 0xff) == 7 && width > widest)
						widest = width;
					itemY[n] = (short)y;
					if((menuData[itemsOffset + (n << 2) + 1] & 0xff) == 4)
						y += fontHeights[font];
					if(menuId != 16 && menuId != 17)
						y += fontHeights[font] + 10;
					else
						y += fontHeights[font] + 1;
				}
				if(y > (menuData[itemPanelOffset + 17] & 0xff) + 1)
					moreBelow = 1;
				itemWidth = widest;
				itemY[itemCount] = (short)y;
			}

			private void drawBytes(Graphics g, byte data[], int offset, int length, int x, int y, int anchor)
			{
				int n = 0;
				while(n < length)
				{
					if(data[offset] == 0)
					{
						length = n;
						break;
					}
					chars[n] = (char)(data[offset] & 0xff);
					n++;
					offset++;
				}
				if(length > 0)
					g.drawChars(chars, 0, length, x, y, anchor);
			}

			private void drawText(Graphics g, int id, int x, int y, int anchor)
			{
				drawTextAt(g, entry(id, 0), x, y, anchor);
			}

			private void drawTextAt(Graphics g, int offset, int x, int y, int anchor)
			{
				int length = menuData[offset + 0] & 0xff | (menuData[offset + 1] & 0xff) << 8;
				drawBytes(g, menuData, offset + 2, length, x, y, anchor);
			}

			private int textWidth(Font font, int offset)
			{
				int length = menuData[offset + 0] & 0xff | (menuData[offset + 1] & 0xff) << 8;
				int pos = offset + 2;
				int n = 0;
				while(n < length)
				{
					if(menuData[pos] == 0)
					{
						length = n;
						break;
					}
					chars[n] = (char)(menuData[pos] & 0xff);
					n++;
					pos++;
				}
				return font.charsWidth(chars, 0, length);
			}

			private void drawArrow(Graphics g, int x, int y, int height, int direction)
			{
				for(; height > 0; height -= 2)
				{
					g.drawRect(x, y, 1, height);
					x += direction;
					y++;
				}
			}

			private void wrapText(Font font, int offset, int width)
			{
				width -= 2;
				int length = menuData[offset + 0] & 0xff | (menuData[offset + 1] & 0xff) << 8;
				offset += 2;
				int lineStart = 0;
				int breakAt = -1;
				int line = 0;
				boolean newLine = false;
				for(int n = 0; n < length; n++)
				{
					char c = (char)(menuData[offset + n] & 0xff);
					if(n == length - 1 || c == ' ' || c == '\n')
					{
						int lineWidth = font.charsWidth(chars, 0, n - lineStart);
						if(n == length - 1)
						{
							if(lineWidth >= width)
								newLine = true;
						}
						else
						if(lineWidth < width)
							breakAt = n;
						else
							newLine = true;
					}
					if(c == '\n')
						newLine = true;
					chars[n - lineStart] = c;
					if(newLine)
					{
						if(breakAt == -1)
						{
							for(; font.charsWidth(chars, 0, n - lineStart + 1) >= width; n--);
							breakAt = n;
						}
						// line length, bit 16 marks a forced line break
						values[line] = breakAt - lineStart + 1;
						if(c == '\n')
							values[line] |= 0x10000;
						lineStart = breakAt + 1;
						n = breakAt;
						line++;
						breakAt = -1;
						newLine = false;
					}
				}
				if(length - lineStart > 0)
				{
					values[line] = length - lineStart;
					line++;
				}
				lineCount = line;
			}

			private void drawShadowed(Graphics g, String text, int x, int y, int color)
			{
				g.setColor(0);
				g.drawString(text, x + 1, y + 1, Graphics.TOP | Graphics.HCENTER);
				g.setColor(color);
				g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
			}

			private void drawMenu(Graphics g)
			{
				int widest = 0;
				String rounds[] = {"1ST ROUND", "QTR FINAL", "SEMI FINAL", "FINAL"};
				if(redrawFrames > 0)
				{
					redrawFrames--;
					dirty = true;
				}
				if(dirty)
				{
					dirty = false;
					int base = entry(menu, 2);
					g.setColor(0);
					if(menu != 20 && menu != 21 && menu != 23 && menu != 18 && menu != 19 && menu != 24 && menu != 25 && menu != 27 && menu != 26)
					{
						if(menu == 22)
						{
							game.drawField(g);
						}
						else
						{
							g.setColor(0);
							g.fillRect(0, 0, 176, 208);
							g.setColor(69, 132, 191);
							g.fillRect(0, 22, 176, 208);
							g.drawImage(background, 0, 34, Graphics.TOP | Graphics.LEFT);
						}
					}
					else
					{
						g.setColor(119, 153, 68);
						g.fillRect(0, 0, 176, 76);
						g.drawImage(backdrop, 88, 76, Graphics.BOTTOM | Graphics.HCENTER);
						g.drawImage(background, 0, 208, Graphics.BOTTOM | Graphics.LEFT);
					}
					if(menu != 16 && menu != 18 && menu != 21 && menu != 22 && menu != 24 && menu != 25 && menu != 27 && menu != 26)
					{
						g.setColor(192, 0, 0);
						g.fillRect(0, 0, 176, 32);
						g.setColor(255, 255, 255);
						g.fillRect(0, 32, 176, 3);
					}
					if(menu == 7)
					{
						Font font = g.getFont();
						g.setFont(fonts[2]);
						drawShadowed(g, rounds[0 + round], 88, 9, 16777215);
						g.setFont(font);
					}
					if(moreBelow != 0)
					{
						g.drawImage(moreImage, 88, 208, Graphics.BOTTOM | Graphics.HCENTER);
					}
					g.setColor(255, 255, 255);
					g.setFont(fonts[0]);
					for(int n = 0; n < 2; n++)
					{
						byte label = menuData[base + 10 + (n << 2)];
						if(label >= 0)
						{
							if(n == 0)
								drawText(g, label, 1, 207, Graphics.BOTTOM | Graphics.LEFT);
							else
								drawText(g, label, 175, 207, Graphics.BOTTOM | Graphics.RIGHT);
						}
					}
					int panel = entry(menuData[base + 2] & 0xff, 4);
					int panelCount = readInt(panel);
					panel += 4;
					int element = 0;
					for(int p = 0; p < panelCount; p++, panel += 18)
					{
						int anchor = menuData[panel + 12] & 0xff;
						int fontIndex = menuData[panel + 13] & 0xff;
						int px = menuData[panel + 14] & 0xff;
						int py = menuData[panel + 15] & 0xff;
						int pw = menuData[panel + 16] & 0xff;
						int ph = menuData[panel + 17] & 0xff;
						g.setClip(px, py, pw, ph);
						int fill = readInt(panel + 0);
						if(fill >= 0)
						{
							g.setColor(fill);
							g.fillRect(px, py, pw, ph);
						}
						g.setColor(readInt(panel + 4));
						g.setFont(fonts[fontIndex]);
						int x = px;
						int left = x;
						if(anchor == (Graphics.TOP | Graphics.HCENTER))
						{
							x += pw >> 1;
							left = x - (itemWidth >> 1);
						}
						else
						if(anchor == (Graphics.TOP | Graphics.RIGHT))
						{
							x += pw;
							left = x - itemWidth;
						}
						else
							x++;
						left -= 12;
						int y = py + 1;
						int count = menuData[base + 6 + p] & 0xff;
						for(int n = 0; n < count; n++, element++)
						{
							int type = menuData[elementsOffset + (element << 2) + 1] & 0xff;
							int arg = menuData[elementsOffset + (element << 2) + 2] & 0xff;
							int text = entry(menuData[elementsOffset + (element << 2) + 0] & 0xff, 0);
							int special = menuData[elementsOffset + 3 + (element << 2)] & 0xff;
							if(menu == 4)
							{
								flagIndex = values[selected];
								game.homeTeam = flagIndex;
							}
							else
							if(menu == 5)
							{
								flagIndex = values[selected];
								game.awayTeam = flagIndex;
							}
							int drawn;
							if(special != 0)
								drawn = drawSpecial(g, menu, special, text, x, y, false);
							else
								drawn = 0;
							if(type == 1)
							{
								int textOffset = 0;
								for(int k = 0; k < textScroll; k++)
									textOffset += values[k] & 0xffff;
								int lines = ph / (fontHeights[fontIndex] + 1);
								for(int k = textScroll; k < lineCount && lines != 0; k++, lines--)
								{
									int length = values[k];
									if((length & 0x10000) != 0)
										length = (length & 0xffff) - 1;
									drawBytes(g, menuData, text + textOffset + 2, length, x, y, anchor);
									textOffset += values[k] & 0xffff;
									y += fontHeights[fontIndex] + 1;
								}
							}
							else
							if(type == 2)
							{
								if(drawn == 0)
									g.drawImage(icons[arg], x, y, anchor);
							}
							else
							{
								if(drawn == 0)
								{
									g.setGrayScale(0);
									drawTextAt(g, text, x + 1, y + 1, anchor);
									g.setColor(readInt(panel + 4));
									drawTextAt(g, text, x, y, anchor);
								}
								if(menu == 7)
									y += fontHeights[fontIndex] + 2;
								else
									y += fontHeights[fontIndex] + 1;
							}
						}
						if(p == itemPanel)
						{
							for(int n = scrollTop; n < itemCount; n++)
							{
								int id = menuData[itemsOffset + (n << 2) + 0] & 0xff;
								int width = textWidth(fonts[fontIndex], entry(id, 0));
								if(widest < width)
									widest = width;
							}
							for(int n = scrollTop; n < itemCount; n++)
							{
								int itemType = menuData[itemsOffset + (n << 2) + 1] & 0xff;
								int id = menuData[itemsOffset + (n << 2) + 0] & 0xff;
								int group = menuData[itemsOffset + (n << 2) + 2] & 0xff;
								int special = menuData[itemsOffset + 3 + (n << 2)] & 0xff;
								int colorOffset;
								if(n == selected)
									colorOffset = 8;
								else
									colorOffset = 4;
								g.setColor(readInt(panel + colorOffset));
								if(special != 0)
									drawSpecial(g, menu, special, id, x, y, n == selected);
								if(itemType != 9 && itemType != 10)
								{
									if(drawBars)
									{
										if(menu == 0)
											g.drawImage(smallBar, 88, y - 2, Graphics.TOP | Graphics.HCENTER);
										else
											g.drawImage(largeBar, 88, y - 2, Graphics.TOP | Graphics.HCENTER);
									}
									g.setGrayScale(0);
									drawText(g, id, x + 1, y + 1, anchor);
									g.setColor(readInt(panel + colorOffset));
									drawText(g, id, x, y, anchor);
								}
								if(itemType == 4 || itemType == 9)
								{
									if(menu == 9)
										g.drawImage(largeBar, 88, y, Graphics.TOP | Graphics.HCENTER);
									if(itemType == 4)
										y += fontHeights[fontIndex];
									int value = textEntry(group, values[n]);
									g.setGrayScale(0);
									drawTextAt(g, value, x + 1, y + 1, anchor);
									g.setColor(readInt(panel + colorOffset));
									drawTextAt(g, value, x, y, anchor);
									int half = (textWidth(fonts[fontIndex], value) + 1) / 2 + 4;
									drawArrow(g, x - 1 - half, y + (fontHeights[fontIndex] - 7) / 2, 7, -1);
									drawArrow(g, x - 1 + half, y + (fontHeights[fontIndex] - 7) / 2, 7, 1);
								}
								if(itemType == 7)
								{
									g.setClip(left, y, 10, 208);
									int shift;
									if(n == selected)
										shift = 20;
									else
										shift = 0;
									g.drawImage(checkboxImage, left - (values[n] * 10 + shift), y + (fontHeights[fontIndex] - 10 >> 1), Graphics.TOP | Graphics.LEFT);
									g.setClip(px, py, pw, ph);
								}
								if(menu != 16 && menu != 17)
									y += fontHeights[fontIndex] + 10;
								else
									y += fontHeights[fontIndex] + 1;
							}
						}
					}
				}
			}

			private void activate(int menuId, int offset)
			{
				byte type = menuData[offset + 1];
				if(type < 0)
					return;
				if(type == 8)
				{
					offset = itemsOffset + (selected << 2);
					type = menuData[offset + 1];
				}
				int id = menuData[offset + 3] & 0xff;
				if(type == 7)
				{
					values[selected] ^= 1;
					action(menuId, id, 0, 0);
					dirty = true;
				}
				else
				if(type == 3)
				{
					nextMenu = menuData[offset + 2];
					action(menuId, id, 0, 0);
					menuEvent(menuId, 3);
					openMenu(nextMenu, menuId);
				}
				else
				{
					action(menuId, id, 0, 0);
					dirty = true;
				}
			}

			private void handleKeys(int keys)
			{
				int base = entry(menu, 2);
				if((keys & 0x30) != 0)
				{
					activate(menu, base + 10);
				}
				if((keys & 0x40) != 0)
				{
					activate(menu, base + 14);
				}
				if(itemCount == 0)
				{
					int text = findTextElement(base);
					if(text >= 0)
					{
						int panel = text & 0xffff;
						int page = (menuData[panel + 17] & 0xff) / (fontHeights[menuData[panel + 13]] + 1);
						if((keys & 4) != 0 && textScroll > 0)
						{
							textScroll -= page;
							dirty = true;
						}
						if((keys & 8) != 0 && textScroll < lineCount - page)
						{
							textScroll += page;
							dirty = true;
						}
					}
					if(menu == 22)
					{
						if((keys & 1) != 0)
						{
							if((0 == bowlerType && game.fieldSetting > 0) || (1 == bowlerType && game.fieldSetting > 3))
							{
								game.fieldSetting--;
								dirty = true;
							}
						}
						else
						if((keys & 2) != 0 && ((0 == bowlerType && game.fieldSetting < 2) || (1 == bowlerType && game.fieldSetting < 5)))
						{
							game.fieldSetting++;
							dirty = true;
						}
					}
					if(menu == 23)
					{
						if((keys & 1) != 0)
						{
							if(deliverySide > 0)
							{
								if(deliverySide == 2)
									cursorX -= 72;
								else
								if(deliverySide == 1)
									cursorX -= 73;
								deliverySide--;
								dirty = true;
							}
						}
						else
						if((keys & 2) != 0 && deliverySide < 2)
						{
							if(deliverySide == 0)
								cursorX += 73;
							else
							if(deliverySide == 1)
								cursorX += 72;
							deliverySide++;
							dirty = true;
						}
					}
				}
				else
				{
					if((menuData[itemsOffset + (selected << 2) + 1] & 0xff) == 4 || (menuData[itemsOffset + (selected << 2) + 1] & 0xff) == 9)
					{
						int count = entryCount(menuData[itemsOffset + (selected << 2) + 2] & 0xff);
						int id = menuData[itemsOffset + (selected << 2) + 3] & 0xff;
						if((keys & 1) != 0)
						{
							values[selected]--;
							if(values[selected] < 0)
								values[selected] = count - 1;
							action(menu, id, 1, values[selected]);
							dirty = true;
						}
						if((keys & 2) != 0)
						{
							values[selected]++;
							if(values[selected] >= count)
								values[selected] = 0;
							action(menu, id, 4, values[selected]);
							dirty = true;
						}
					}
					int id = menuData[itemsOffset + (selected << 2) + 3] & 0xff;
					if((keys & 0x30) != 0 && id == 17 && game.battingSide == 1)
					{
						bowlerType = game.randomInt(1, 2, 3) & 1;
						game.nextState = 5;
					}
					if(menu == 17)
					{
						if((keys & 4) != 0 && scrollTop > 0)
						{
							scrollTop--;
							dirty = true;
						}
						if((keys & 8) != 0 && itemY[itemCount] - itemY[scrollTop] > (menuData[itemPanelOffset + 17] & 0xff) + 1)
						{
							scrollTop++;
							dirty = true;
						}
					}
					else
					{
						if((keys & 4) != 0)
						{
							if(selected > 0)
								selected--;
							if(selected < scrollTop)
								scrollTop = selected;
							dirty = true;
						}
						if((keys & 8) != 0)
						{
							if(selected < itemCount - 1)
								selected++;
							while(itemY[selected + 1] - itemY[scrollTop] > (menuData[itemPanelOffset + 17] & 0xff) + 1)
								scrollTop++;
							dirty = true;
						}
					}
				}
			}

			public void update(Graphics g, int keys)
			{
				drawMenu(g);
				handleKeys(keys);
			}

			private void menuEvent(int menuId, int event)
			{
				if(menuId == 9)
				{
					if(event == 2)
					{
						values[0] = game.options & 1;
						values[1] = difficulty + 2 >> 1;
					}
					if(event == 3)
					{
						game.options = game.options & ~1 | values[0];
						difficulty = values[1] - 1 << 1;
						game.save(0);
					}
				}
				else
				if(menuId == 4)
				{
					if(event == 2)
						values[0] = 3;
					if(event == 3)
						team = values[0];
				}
				else
				if(menuId == 5)
				{
					if(event == 2 && team == 0)
						values[0] = 1;
					if(event == 3)
						opponent = values[0];
				}
				else
				if(menuId == 6)
				{
					if(event == 2)
						values[0] = 3;
					if(event == 3)
					{
						team = values[0];
						game.homeTeam = team;
					}
				}
				else
				if(menuId == 20)
				{
					if(event == 2)
					{
						loadStats(team, opponent);
						int count = 0;
						for(int k = 0; k < 11; k++)
						{
							int player = order[k];
							if(teamBowlerType[player] != -1 && player != bowler)
							{
								picks[count] = player;
								count++;
							}
						}
						itemCount = count;
					}
				}
				else
				if((menuId == 22 || menuId == 23) && event == 2)
				{
					if(0 == bowlerType)
					{
						deliveryNames[0] = "Out-swing";
						deliveryNames[1] = "Seam";
						deliveryNames[2] = "In-swing";
					}
					else
					{
						deliveryNames[0] = "Leg break";
						deliveryNames[1] = "Arm ball";
						deliveryNames[2] = "Off break";
					}
				}
			}

			private void advanceDraw()
			{
				for(int n = 0; n < teamsLeft; n++)
				{
					if(draw[n] == opponent)
						draw[n] = -1;
				}
				int first = -1;
				// one side of each other pairing goes through at random
				for(int n = 0; n < teamsLeft; n++)
				{
					if(draw[n] != team && draw[n] != -1)
					{
						if(first == -1)
						{
							first = n;
						}
						else
						{
							int second = n;
							if((game.randomInt(1, 2, 3) & 1) == 0)
								draw[first] = -1;
							else
								draw[second] = -1;
							first = -1;
						}
					}
				}
				int copy[] = new int[teamsLeft];
				for(int n = 0; n < teamsLeft; n++)
					copy[n] = draw[n];
				int count = 0;
				for(int n = 0; n < teamsLeft; n++)
				{
					if(copy[n] != -1)
					{
						draw[count] = copy[n];
						count++;
					}
				}
				for(int n = teamsLeft / 2; n < teamsLeft; n++)
					draw[n] = -1;
				teamsLeft /= 2;
			}

			private int tieBreak()
			{
				if(playerWickets < opponentWickets)
					return 1;
				if(playerWickets > opponentWickets)
					return 2;
				if(playerWickets == opponentWickets)
				{
					int coin = game.randomInt(1, 2, 3) & 1;
					if(playerEarlyRuns > opponentEarlyRuns || (playerEarlyRuns == opponentEarlyRuns && coin == 0))
						return 3;
					if(playerEarlyRuns < opponentEarlyRuns || (playerEarlyRuns == opponentEarlyRuns && coin == 1))
						return 4;
				}
				return 0;
			}

			private void action(int menuId, int id, int event, int value)
			{
				if(event == 0)
				{
					if(id == 61)
					{
						bowler = -1;
						game.battingSide = 0;
					}
					if(id == 7)
					{
						switch(mode)
						{
						case 0:
							nextMenu = 3;
							break;

						case 1:
							nextMenu = 4;
							break;

						case 2:
							nextMenu = 6;
							break;

						case 3:
							nextMenu = 8;
							break;

						default:
							break;
						}
					}
					if(id == 6)
					{
						game.load(mode + 1);
						loadStats(team, opponent);
						game.nextState = 5;
					}
					if(id == 27)
					{
						game.quit = true;
					}
					else
					if(id == 2)
					{
						newMatch();
						game.innings = 0;
						mode = 3;
						challenge = 0;
						if((game.savedModes & 1 << mode) != 0)
							nextMenu = 2;
					}
					else
					if(id == 3)
					{
						newMatch();
						game.runs = game.randomInt(150, 300, 301);
						game.wickets = game.randomInt(1, 8, 9) - 1;
						int left = game.runs;
						int k;
						for(k = 0; k <= game.wickets; k++)
						{
							int score = game.randomInt(left / (game.wickets - k + 2) - 10, left / (game.wickets - k + 2) + 10, left / (game.wickets - k + 2) + 11);
							left -= score;
							game.batsmanRuns[k] = score;
							game.batsmanIn[k] = 0;
						}
						game.batsmanIn[k - 1] = 1;
						game.batsmanRuns[k] = left;
						game.batsmen[0] = k - 1;
						game.batsmen[1] = k;
						game.striker = 1;
						game.innings = 0;
						k++;
						for(; k < 11; k++)
						{
							game.batsmanRuns[k] = 0;
							game.batsmanIn[k] = 1;
						}
						mode = 0;
						returnMenu = 3;
						if((game.savedModes & 1 << mode) != 0)
							nextMenu = 2;
					}
					else
					if(id == 25)
					{
						for(int k = 0; k < 14; k++)
							order[k] = k;
						challenge = values[0];
						mode = 3;
						challengeWon = false;
						switch(challenge)
						{
						case 0:
							game.maxOvers = 5;
							game.startOver = 1;
							team = 3;
							opponent = 4;
							game.battingSide = 1;
							break;

						case 1:
							game.maxOvers = 20;
							game.startOver = 11;
							team = 4;
							opponent = 9;
							game.battingSide = 0;
							game.runs = 43;
							game.wickets = 5;
							bowler = 8;
							break;

						case 2:
							game.maxOvers = 50;
							game.startOver = 36;
							team = 3;
							opponent = 0;
							game.battingSide = 0;
							game.runs = 110;
							bowler = 5;
							game.wickets = 5;
							break;

						case 3:
							game.maxOvers = 60;
							game.startOver = 56;
							team = 4;
							opponent = 3;
							game.battingSide = 1;
							game.runs = 275;
							game.wickets = 6;
							break;

						case 4:
							game.maxOvers = 10;
							game.startOver = 1;
							team = 3;
							opponent = 0;
							game.battingSide = 0;
							game.runs = 0;
							bowler = 5;
							game.wickets = 0;
							break;

						case 5:
							game.maxOvers = 5;
							game.startOver = 1;
							team = 3;
							opponent = 11;
							game.battingSide = 0;
							game.runs = 0;
							bowler = 5;
							game.wickets = 0;
							break;

						case 6:
							game.maxOvers = 5;
							game.startOver = 1;
							team = 0;
							opponent = 3;
							game.battingSide = 0;
							game.runs = 0;
							bowler = 7;
							game.wickets = 0;
							break;

						case 7:
							game.maxOvers = 50;
							game.startOver = 45;
							team = 14;
							opponent = 3;
							game.battingSide = 1;
							game.runs = 350;
							game.batsmen[0] = 2;
							game.batsmen[1] = 2;
							break;

						default:
							break;
						}
						game.innings = 1;
						game.over = game.startOver;
						game.homeTeam = team;
						game.awayTeam = opponent;
						loadStats(team, opponent);
						if(game.battingSide == 1)
							game.nextState = 5;
						else
						{
							bowlerType = teamBowlerType[bowler];
							nextMenu = 23;
						}
					}
					else
					if(id == 8)
					{
						game.maxOvers = 50;
						game.startOver = 46;
						game.over = 46;
					}
					else
					if(id == 9)
					{
						game.maxOvers = 50;
						game.startOver = 41;
						game.over = 41;
					}
					else
					if(id == 4)
					{
						newMatch();
						game.innings = 0;
						mode = 1;
						returnMenu = 1;
						game.maxOvers = 20;
						game.startOver = 1;
						game.over = 1;
						if((game.savedModes & 1 << mode) != 0)
							nextMenu = 2;
					}
					else
					if(id == 5)
					{
						newMatch();
						game.innings = 0;
						mode = 2;
						teamsLeft = 16;
						round = 0;
						returnMenu = 1;
						game.maxOvers = 10;
						game.startOver = 1;
						game.over = 1;
						if((game.savedModes & 1 << mode) != 0)
							nextMenu = 2;
					}
					else
					if(id == 16)
					{
						for(int k = 0; k < 16; k++)
							draw[k] = -1;
						// random tournament draw without repeats
						int pick = 0;
						boolean done = false;
						for(int slot = 0; slot < 16; slot++)
						{
							while(!done)
							{
								pick = game.randomInt(1, 16, 17) - 1;
								boolean taken = false;
								for(int k = 0; draw[k] != -1 && k < 16; k++)
								{
									if(draw[k] == pick)
										taken = true;
								}
								if(!taken)
									done = true;
							}
							draw[slot] = pick;
							done = false;
						}
					}
					else
					if(id >= 31 && id <= 44)
					{
						if(swapping == 0)
						{
							swapFrom = selected;
							swapping = 1;
						}
						else
						if(swapping == 1)
						{
							int swap = order[swapFrom];
							order[swapFrom] = order[selected];
							order[selected] = swap;
							swapFrom = -1;
							swapping = 0;
						}
					}
					else
					if(id == 57)
					{
						toss = game.randomInt(1, 2, 3) & 1;
						if(toss == 1)
							nextMenu = 24;
					}
					else
					if(id == 82)
					{
						bowler = -1;
						if(matchOver)
						{
							nextMenu = 0;
						}
						else
						if(aiChoice == 0)
						{
							game.battingSide = 1;
							game.nextState = 5;
						}
						else
						{
							game.battingSide = 0;
							openMenu(20, 0);
						}
					}
					else
					if(id == 63)
					{
						bowler = picks[selected];
						bowlerType = teamBowlerType[bowler];
						if(0 == bowlerType)
							game.fieldSetting = 1;
						else
							game.fieldSetting = 4;
						scrollTop = 0;
					}
					else
					if(id == 45)
					{
						if(game.innings >= 1 && mode != 3 && game.secondInnings)
						{
							nextMenu = 25;
						}
						else
						if(game.innings == 2 && mode != 3)
						{
							game.innings = 0;
							nextMenu = 25;
						}
						else
						if(game.battingSide == 0)
						{
							if(game.ballsLeft == 6)
								nextMenu = 20;
							else
								nextMenu = 23;
						}
						else
						{
							loadStats(team, opponent);
							int count = 0;
							for(int k = 0; k < 11; k++)
							{
								int player = order[k];
								if(opponentBowlerType[player] != -1)
								{
									picks[count] = player;
									count++;
								}
							}
							int pick = game.randomInt(1, count, count + 1) - 1;
							aiBowler = picks[pick];
							game.nextState = 5;
						}
					}
					else
					if(id == 62)
					{
						game.battingSide = 1;
					}
					else
					if(id == 80)
					{
						game.nextState = 5;
					}
					else
					if(id == 83)
					{
						if(game.innings >= 2 && mode != 2)
						{
							nextMenu = 27;
						}
						else
						if(game.innings >= 2 && mode == 2)
						{
							result = tieBreak();
							if(playerScore > opponentScore || playerScore == opponentScore && (result == 1 || result == 3))
							{
								round++;
								if(round < 4)
									advanceDraw();
							}
							lastPlayerScore = playerScore;
							lastOpponentScore = opponentScore;
							newMatch();
							game.secondInnings = false;
							nextMenu = 26;
						}
						else
						if(game.innings == 1)
						{
							if(game.battingSide == 0)
								nextMenu = 20;
							else
								game.nextState = 5;
						}
					}
					else
					if(id == 84)
					{
						if(round > 3)
						{
							nextMenu = 0;
						}
						else
						if(lastPlayerScore <= lastOpponentScore && (lastPlayerScore != lastOpponentScore || result != 1 && result != 3))
						{
							nextMenu = 0;
						}
						else
						{
							nextMenu = 7;
						}
					}
					else
					if(id == 85)
					{
						if(team == 3 && (mode == 0 || mode == 1))
						{
							matchOver = true;
							game.commentIndex = -1;
							nextMenu = 24;
						}
					}
					else
					if(id == 11 && menuId == 4)
					{
						nextMenu = returnMenu;
					}
				}
				if(event == 1)
				{
					if(id == 15)
					{
						int count = entryCount(1);
						// the opponent cannot be the player's own team
						if(values[0] == team)
						{
							values[0]--;
							if(values[0] < 0)
								values[0] = count - 1;
						}
					}
				}
				else
				if(event == 4 && id == 15)
				{
					int count = entryCount(1);
					if(values[0] == team)
					{
						values[0]++;
						if(values[0] >= count)
							values[0] = 0;
					}
				}
			}

			private int drawSpecial(Graphics g, int menuId, int id, int text, int x, int y, boolean highlighted)
			{
				int handled = 0;
				if(id == 26)
				{
					challenge = values[0];
					Font font = g.getFont();
					g.setFont(fonts[0]);
					g.setClip(0, 0, 176, 208);
					int line = 0;
					g.drawString(challenges[challenge][line], 88, y + 40 + 10 * line, Graphics.TOP | Graphics.HCENTER);
					line++;
					for(; challenges[challenge][line] != null; line++)
						g.drawString(challenges[challenge][line], 88, y + 56 + fontHeights[0] * line, Graphics.TOP | Graphics.HCENTER);
					if(challengesDone[challenge] == 1)
						drawShadowed(g, "COMPLETED", 88, y + 35 + fontHeights[0] * 8 + 2, 16776960);
					g.setFont(font);
				}
				if(id >= 17 && id <= 24)
				{
					int pair = id - 17;
					Font font = g.getFont();
					if(round == 3)
					{
						if(draw[pair * 2] != -1)
						{
							if(draw[pair * 2] == team)
								opponent = draw[pair * 2 + 1];
							else
								opponent = draw[pair * 2];
							game.awayTeam = opponent;
							g.setFont(fonts[2]);
							drawShadowed(g, "V", 88, 98, 16776960);
							drawShadowed(g, game.teamNames[draw[pair * 2]], 44, 109 - flagHeight / 2 - 6 + flagHeight + 5, 16776960);
							drawShadowed(g, game.teamNames[draw[pair * 2 + 1]], 134, 109 - flagHeight / 2 - 6 + flagHeight + 5, 16776960);
							g.setGrayScale(0);
							g.fillRect(88 - flagWidth - flagWidth / 2 + 3, 109 - flagHeight / 2 + 3 - 6, flagWidth, flagHeight);
							g.fillRect(88 + flagWidth / 2 + 3, 109 - flagHeight / 2 + 3 - 6, flagWidth, flagHeight);
							g.setClip(88 - flagWidth - flagWidth / 2, 109 - flagHeight / 2 - 6, flagWidth, flagHeight);
							g.drawImage(flags, 88 - flagWidth - flagWidth / 2 - (flagOffsets[(draw[pair * 2] << 2) + 2] & 0xff), 109 - flagHeight / 2 - (flagOffsets[(draw[pair * 2] << 2) + 3] & 0xff) - 6, Graphics.TOP | Graphics.LEFT);
							g.setClip(88 + flagWidth / 2, 109 - flagHeight / 2 - 6, flagWidth, flagHeight);
							g.drawImage(flags, 88 + flagWidth / 2 - (flagOffsets[(draw[pair * 2 + 1] << 2) + 2] & 0xff), 109 - flagHeight / 2 - (flagOffsets[(draw[pair * 2 + 1] << 2) + 3] & 0xff) - 6, Graphics.TOP | Graphics.LEFT);
						}
					}
					else
					{
						g.setFont(fonts[0]);
						if(draw[pair * 2] != -1)
						{
							int color;
							if(draw[pair * 2] != team && draw[pair * 2 + 1] != team)
							{
								color = 16777215;
							}
							else
							{
								color = 16776960;
								if(draw[pair * 2] == team)
									opponent = draw[pair * 2 + 1];
								else
									opponent = draw[pair * 2];
								game.awayTeam = opponent;
							}
							drawShadowed(g, game.teamNames[draw[pair * 2]], 68, y, color);
							drawShadowed(g, "v", 88, y, color);
							drawShadowed(g, game.teamNames[draw[pair * 2 + 1]], 108, y, color);
						}
					}
					g.setFont(font);
				}
				if(id >= 64 && id <= 77)
				{
					int color = g.getColor();
					int row = id - 64;
					int name = textEntry(3, picks[row] + team * 14);
					if((row & 1) == 0)
						g.setColor(220, 220, 220);
					else
						g.setColor(190, 190, 190);
					g.fillRect(0, y, 176, 20);
					y++;
					if(teamBowlerType[picks[row]] == 0)
						g.drawImage(paceIcon, 157, y, Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(spinIcon, 157, y, Graphics.TOP | Graphics.LEFT);
					g.setGrayScale(0);
					y++;
					drawTextAt(g, name, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
					g.setColor(color);
					drawTextAt(g, name, x, y, Graphics.TOP | Graphics.LEFT);
					handled = 1;
				}
				if(id >= 30)
				{
					int color = g.getColor();
					g.setColor(16, 32, 64);
					g.fillRect(0, 0, 146, fontHeights[0] + 1);
					g.setColor(144, 0, 0);
					g.fillRect(123, 0, 176, fontHeights[0] + 1);
					g.setColor(255, 187, 0);
					drawTextAt(g, textEntry(1, team), 1, 1, Graphics.TOP | Graphics.LEFT);
					g.setColor(color);
					handled = 1;
				}
				if(id >= 31 && id <= 44)
				{
					int color = g.getColor();
					int row = id - 31;
					int name = textEntry(3, order[row] + team * 14);
					if((row & 1) == 0)
					{
						if(row > 10)
							g.setColor(17, 119, 85);
						else
							g.setColor(64, 96, 128);
					}
					else
					if(row > 10)
						g.setColor(34, 170, 119);
					else
						g.setColor(128, 144, 176);
					g.fillRect(0, y, 176, fontHeights[0] + 1);
					y++;
					g.setGrayScale(0);
					drawTextAt(g, name, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
					if(row == swapFrom)
						g.setColor(255, 229, 5);
					else
						g.setColor(color);
					drawTextAt(g, name, x, y, Graphics.TOP | Graphics.LEFT);
					g.setColor(color);
					handled = 1;
				}
				if(id >= 46 && id <= 56)
				{
					Font font = g.getFont();
					g.setFont(fonts[0]);
					g.setClip(0, 0, 176, 208);
					g.setColor(16, 32, 64);
					g.fillRect(0, 0, 123, fontHeights[0] + 1);
					g.setColor(144, 0, 0);
					g.fillRect(121, 0, 176, fontHeights[0] + 1);
					g.setColor(255, 187, 0);
					int teamName;
					if(game.secondInnings && game.battingSide == 1 || !game.secondInnings && game.battingSide == 0)
						teamName = textEntry(1, opponent);
					else
						teamName = textEntry(1, team);
					drawTextAt(g, teamName, 1, 1, Graphics.TOP | Graphics.LEFT);
					int score;
					if(game.secondInnings)
						score = firstRuns;
					else
						score = game.runs;
					int out;
					if(game.secondInnings)
						out = firstWickets;
					else
						out = game.wickets;
					g.setColor(255, 255, 255);
					g.drawString((new StringBuffer()).append(score).append("-").append(out).toString(), 175, 1, Graphics.TOP | Graphics.RIGHT);
					int row = id - 46;
					int name;
					if(game.secondInnings && game.battingSide == 1 || !game.secondInnings && game.battingSide == 0)
						name = textEntry(3, order[row] + opponent * 14);
					else
						name = textEntry(3, order[row] + team * 14);
					if((row & 1) == 0)
						g.setColor(64, 96, 128);
					else
						g.setColor(128, 144, 176);
					g.fillRect(0, y, 176, fontHeights[0] + 1);
					y++;
					g.setGrayScale(0);
					drawTextAt(g, name, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
					if(game.secondInnings)
					{
						if(firstIn[row] == 0)
							g.setColor(170, 17, 0);
						else
						if(row != firstBatsmen[0] && row != firstBatsmen[1])
							g.setColor(255, 255, 255);
						else
							g.setColor(255, 221, 0);
					}
					else
					if(game.batsmanIn[row] == 0)
						g.setColor(170, 17, 0);
					else
					if(row != game.batsmen[0] && row != game.batsmen[1])
						g.setColor(255, 255, 255);
					else
						g.setColor(255, 221, 0);
					drawTextAt(g, name, x, y, Graphics.TOP | Graphics.LEFT);
					int batsmanScore;
					if(game.secondInnings)
						batsmanScore = firstScores[row];
					else
						batsmanScore = game.batsmanRuns[row];
					g.drawString(String.valueOf(batsmanScore), 175, y, Graphics.TOP | Graphics.RIGHT);
					g.setFont(font);
					handled = 1;
				}
				if(id == 12 || id == 14)
				{
					g.setColor(0, 0, 0);
					g.setClip(0, 0, 176, 208);
					g.fillRect(88 - flagWidth / 2 + 2 + 1, 109 - flagHeight / 2 + 2 + 1, flagWidth, flagHeight);
					g.setClip(88 - flagWidth / 2, 109 - flagHeight / 2, flagWidth, flagHeight);
					g.drawImage(flags, 88 - flagWidth / 2 - (flagOffsets[(flagIndex << 2) + 2] & 0xff), 109 - flagHeight / 2 - (flagOffsets[(flagIndex << 2) + 3] & 0xff), Graphics.TOP | Graphics.LEFT);
					g.setClip(0, 0, 176, 208);
				}
				if(id == 58 || id == 83 || id == 85 || id == 84 || (id == 78 && menuId != 22))
				{
					g.setClip(0, 0, 176, 208);
					g.setColor(0, 0, 0);
					g.fillRect(20, 40, 134, 121);
					g.fillRect(25, 47, 134, 121);
					g.setColor(69, 132, 191);
					g.fillRect(21, 42, 132, 118);
					g.setClip(21, 42, 132, 118);
					g.drawImage(menuBackground, 153, 161, Graphics.BOTTOM | Graphics.RIGHT);
				}
				if(id == 58)
				{
					g.setColor(0, 0, 0);
					int name = textEntry(1, team);
					drawTextAt(g, name, x + 1, y + 1, Graphics.TOP | Graphics.HCENTER);
					g.setColor(255, 255, 0);
					drawTextAt(g, name, x, y, Graphics.TOP | Graphics.HCENTER);
					handled = 1;
				}
				if(id == 59)
				{
					g.setColor(0, 0, 0);
					int name = textEntry(1, opponent);
					drawTextAt(g, name, x + 1, y + 1, Graphics.TOP | Graphics.HCENTER);
					g.setColor(255, 255, 0);
					drawTextAt(g, name, x, y, Graphics.TOP | Graphics.HCENTER);
					handled = 1;
				}
				if(id == 83)
				{
					int batted;
					int next;
					if(game.battingSide == 0)
					{
						batted = textEntry(1, team);
						next = textEntry(1, opponent);
					}
					else
					{
						batted = textEntry(1, opponent);
						next = textEntry(1, team);
					}
					Font font = g.getFont();
					g.setFont(fonts[0]);
					drawShadowed(g, "End of innings", x, y, 16776960);
					g.setColor(0, 0, 0);
					drawTextAt(g, batted, x + 1, y + 1 + 28, Graphics.TOP | Graphics.HCENTER);
					if(game.innings != 2)
						drawTextAt(g, next, x + 1, y + 1 + 70, Graphics.TOP | Graphics.HCENTER);
					g.setColor(16776960);
					drawTextAt(g, batted, x, y + 28, Graphics.TOP | Graphics.HCENTER);
					drawShadowed(g, String.valueOf(firstRuns), x, y + 42, 16776960);
					if(game.innings != 2)
					{
						drawTextAt(g, next, x, y + 70, Graphics.TOP | Graphics.HCENTER);
						drawShadowed(g, "to bat next", x, y + 84, 16776960);
					}
					g.setFont(font);
					handled = 1;
				}
				if(id == 85)
				{
					Font font = g.getFont();
					g.setFont(fonts[0]);
					String ownScore = String.valueOf(playerScore);
					String otherScore = String.valueOf(opponentScore);
					int ownColor[] = {255, 255, 255};
					int otherColor[] = {255, 0, 0};
					if(mode == 3)
					{
						if(challengeWon)
						{
							drawShadowed(g, "Congratulations!", x, y + 14, 16776960);
							drawShadowed(g, "You have", x, y + 42, 16776960);
							drawShadowed(g, "completed this", x, y + 56, 16776960);
							drawShadowed(g, "challenge", x, y + 70, 16776960);
						}
						else
						{
							drawShadowed(g, "You have failed", x, y + 14, 16776960);
							drawShadowed(g, "this challenge", x, y + 28, 16776960);
							drawShadowed(g, "Better luck", x, y + 56, 16776960);
							drawShadowed(g, "next time", x, y + 70, 16776960);
						}
					}
					else
					{
						y -= 12;
						if(playerScore > opponentScore)
						{
							drawShadowed(g, "Congratulations", x, y, 16776960);
							drawShadowed(g, "on a great win", x, y + 14, 16776960);
						}
						else
						if(playerScore < opponentScore)
						{
							drawShadowed(g, "Hard luck", x, y, 16776960);
							drawShadowed(g, "Maybe next time", x, y + 14, 16776960);
							for(int k = 0; k < 3; k++)
							{
								ownColor[k] = otherColor[k];
								otherColor[k] = 255;
							}
						}
						else
						if(playerScore == opponentScore)
						{
							if(playerWickets < opponentWickets)
							{
								drawShadowed(g, "You win", x, y, 16776960);
								drawShadowed(g, "Less fallen wickets", x, y + 14, 16776960);
								result = 1;
							}
							else
							if(playerWickets > opponentWickets)
							{
								drawShadowed(g, "You lose", x, y, 16776960);
								drawShadowed(g, "More fallen wickets", x, y + 14, 16776960);
								result = 2;
							}
							else
							if(playerWickets == opponentWickets)
							{
								int coin = game.randomInt(1, 2, 3) - 1;
								if(playerEarlyRuns <= opponentEarlyRuns && (playerEarlyRuns != opponentEarlyRuns || coin != 0))
								{
									if(playerEarlyRuns < opponentEarlyRuns || playerEarlyRuns == opponentEarlyRuns && coin == 1)
									{
										drawShadowed(g, "You lose", x, y, 16776960);
										drawShadowed(g, "Worse strike rate", x, y + 14, 16776960);
										result = 4;
									}
								}
								else
								{
									drawShadowed(g, "You win", x, y, 16776960);
									drawShadowed(g, "Better strike rate", x, y + 14, 16776960);
									result = 3;
								}
							}
						}
						int ownName = textEntry(1, team);
						int otherName = textEntry(1, opponent);
						g.setColor(0);
						drawTextAt(g, ownName, x + 1, y + 1 + 42, Graphics.TOP | Graphics.HCENTER);
						drawTextAt(g, otherName, x + 1, y + 1 + 84, Graphics.TOP | Graphics.HCENTER);
						g.setColor(ownColor[0], ownColor[1], ownColor[2]);
						drawTextAt(g, ownName, x, y + 42, Graphics.TOP | Graphics.HCENTER);
						g.setColor(otherColor[0], otherColor[1], otherColor[2]);
						drawTextAt(g, otherName, x, y + 84, Graphics.TOP | Graphics.HCENTER);
						drawShadowed(g, ownScore, x, y + 56, ownColor[0] << 16 | ownColor[1] << 8 | ownColor[2]);
						drawShadowed(g, otherScore, x, y + 98, otherColor[0] << 16 | otherColor[1] << 8 | otherColor[2]);
					}
					g.setFont(font);
				}
				if(id == 84)
				{
					Font font = g.getFont();
					g.setFont(fonts[0]);
					String ownScore = String.valueOf(lastPlayerScore);
					String otherScore = String.valueOf(lastOpponentScore);
					if(lastPlayerScore > lastOpponentScore)
					{
						drawShadowed(g, "Congratulations", x, y, 16776960);
						if(round < 4)
						{
							drawShadowed(g, "You are through", x, y + 14, 16776960);
							drawShadowed(g, "to the next round", x, y + 28, 16776960);
						}
						else
						{
							drawShadowed(g, "You have won", x, y + 14, 16776960);
							drawShadowed(g, "the tournament", x, y + 28, 16776960);
						}
					}
					else
					if(lastPlayerScore < lastOpponentScore)
					{
						drawShadowed(g, "Bad luck!", x, y, 16776960);
						drawShadowed(g, "You have been", x, y + 14, 16776960);
						drawShadowed(g, "knocked out of", x, y + 28, 16776960);
						drawShadowed(g, "the tournament", x, y + 42, 16776960);
					}
					else
					if(lastPlayerScore == lastOpponentScore)
					{
						switch(result)
						{
						case 1:
							drawShadowed(g, "Congratulations", x, y, 16776960);
							if(round < 4)
								drawShadowed(g, "You are through", x, y + 28, 16776960);
							else
								drawShadowed(g, "You have won", x, y + 28, 16776960);
							drawShadowed(g, "Less fallen wickets", x, y + 42, 16776960);
							break;

						case 2:
							drawShadowed(g, "Bad luck!", x, y, 16776960);
							drawShadowed(g, "You lose", x, y + 28, 16776960);
							drawShadowed(g, "More fallen wickets", x, y + 42, 16776960);
							break;

						case 3:
							drawShadowed(g, "Congratulations", x, y, 16776960);
							if(round < 4)
								drawShadowed(g, "You are through", x, y + 28, 16776960);
							else
								drawShadowed(g, "You have won", x, y + 28, 16776960);
							drawShadowed(g, "Better strike rate", x, y + 42, 16776960);
							break;

						case 4:
							drawShadowed(g, "Bad luck!", x, y, 16776960);
							drawShadowed(g, "You lose", x, y + 28, 16776960);
							drawShadowed(g, "Worse strike rate", x, y + 42, 16776960);
							break;

						default:
							break;
						}
					}
					drawShadowed(g, game.teamNames[team], x / 2, y + 70, 16777215);
					drawShadowed(g, ownScore, x / 2, y + 84, 16777215);
					drawShadowed(g, game.teamNames[opponent], 176 - x / 2, y + 70, 16711680);
					drawShadowed(g, otherScore, 176 - x / 2, y + 84, 16711680);
					g.setFont(font);
				}
				if(id == 61)
				{
					g.setClip(0, 0, 176, 208);
					g.setColor(0, 0, 0);
					g.fillRect(20, 40, 134, 121);
					g.fillRect(25, 47, 134, 121);
					g.setColor(69, 132, 191);
					g.fillRect(21, 42, 132, 118);
					g.setClip(21, 42, 132, 118);
					g.drawImage(menuBackground, 153, 161, Graphics.BOTTOM | Graphics.RIGHT);
					g.setColor(0);
					int name = textEntry(1, team);
					drawTextAt(g, name, x, 65, Graphics.TOP | Graphics.HCENTER);
					g.setColor(255, 255, 0);
					drawTextAt(g, name, x - 1, 63, Graphics.TOP | Graphics.HCENTER);
					drawShadowed(g, "wins the toss", 87, 84, 16776960);
					handled = 1;
				}
				if(menuId == 24)
				{
					if(!matchOver)
					{
						g.setClip(0, 0, 176, 208);
						g.setColor(0, 0, 0);
						g.fillRect(20, 40, 134, 121);
						g.fillRect(25, 47, 134, 121);
						g.setColor(69, 132, 191);
						g.fillRect(21, 42, 132, 118);
						g.setClip(21, 42, 132, 118);
						g.drawImage(menuBackground, 153, 161, Graphics.BOTTOM | Graphics.RIGHT);
						g.setColor(0);
						int name = textEntry(1, opponent);
						drawTextAt(g, name, x, 62, Graphics.TOP | Graphics.HCENTER);
						g.setColor(255, 255, 0);
						drawTextAt(g, name, x - 1, 61, Graphics.TOP | Graphics.HCENTER);
						drawShadowed(g, "wins the toss", 87, 79, 16776960);
						drawShadowed(g, "and choose to", 87, 95, 16776960);
						aiChoice = game.randomInt(1, 2, 3) - 1;
						if(aiChoice == 0)
							drawShadowed(g, "bowl", 87, 112, 16776960);
						else
							drawShadowed(g, "bat", 87, 112, 16776960);
					}
					else
					if(playerScore - opponentScore <= 0 && result != 1 && result != 3)
					{
						if(opponentScore - playerScore > 60 && result != 2 && result != 4)
							game.drawCommentary(g, 3);
						else
							game.drawCommentary(g, 2);
					}
					else
					{
						game.drawCommentary(g, 11);
					}
				}
				if(menuId == 22)
				{
					g.setClip(0, 0, 176, 208);
					game.drawPlayer(g, 83, 67, 0, 1);
					game.drawPlayer(g, 83, 130, 1, 1);
					for(int n = 18 * game.fieldSetting; n < 17 + 18 * game.fieldSetting; n += 2)
					{
						game.drawPlayer(g, ((game.fieldPositions[n] & 0xff) - 2 - 13) * 140 / 103 + 18, ((game.fieldPositions[n + 1] & 0xff) - 2 - 13) * 140 / 103 + 34, 2, 1);
					}
					int first;
					if(0 == bowlerType)
						first = 0;
					else
						first = 3;
					g.setColor(255, 255, 255);
					if(game.fieldSetting != 1 && game.fieldSetting != 4)
						g.drawString(deliveryNames[game.fieldSetting - first], 88, 2, Graphics.TOP | Graphics.HCENTER);
					else
						g.drawString("Defensive", 88, 2, Graphics.TOP | Graphics.HCENTER);
					if(game.fieldSetting - first != 0)
						g.drawImage(arrowLeft, 0, 2, Graphics.TOP | Graphics.LEFT);
					if(game.fieldSetting - first != 2)
						g.drawImage(arrowRight, 176, 2, Graphics.TOP | Graphics.RIGHT);
					handled = 1;
				}
				if(menuId == 23)
				{
					int boxWidth = 29;
					int boxHeight = 29;
					int top = 72;
					g.setClip(0, 0, 176, 208);
					g.setColor(0, 0, 0);
					g.fillRect(0, top, boxWidth + 2, boxHeight + 2);
					g.fillRect(88 - (boxWidth >> 1) - 1, top, boxWidth + 2, boxHeight + 2);
					g.fillRect(176 - boxWidth - 2, top, boxWidth + 2, boxHeight + 2);
					top++;
					if(bowlerType == 0)
					{
						g.setClip(1, top, boxWidth, boxHeight);
						g.drawImage(deliveryImage, 1 - (deliveryOffsets[14] & 0xff), top - (deliveryOffsets[15] & 0xff), Graphics.TOP | Graphics.LEFT);
						g.setClip(88 - (boxWidth >> 1), top, boxWidth, boxHeight);
						g.drawImage(deliveryImage, 88 - (boxWidth >> 1) - (deliveryOffsets[2] & 0xff), top - (deliveryOffsets[3] & 0xff), Graphics.TOP | Graphics.LEFT);
						g.setClip(176 - boxWidth - 2 + 1, top, boxWidth, boxHeight);
						g.drawImage(deliveryImage, 176 - boxWidth - 2 + 1 - (deliveryOffsets[18] & 0xff), top - (deliveryOffsets[19] & 0xff), Graphics.TOP | Graphics.LEFT);
					}
					else
					{
						g.setClip(1, top, boxWidth, boxHeight);
						g.drawImage(deliveryImage, 1 - (deliveryOffsets[6] & 0xff), top - (deliveryOffsets[15] & 0xff), Graphics.TOP | Graphics.LEFT);
						g.setClip(88 - (boxWidth >> 1), top, boxWidth, boxHeight);
						g.drawImage(deliveryImage, 88 - (boxWidth >> 1) - (deliveryOffsets[2] & 0xff), top - (deliveryOffsets[3] & 0xff), Graphics.TOP | Graphics.LEFT);
						g.setClip(176 - boxWidth - 2 + 1, top, boxWidth, boxHeight);
						g.drawImage(deliveryImage, 176 - boxWidth - 2 + 1 - (deliveryOffsets[10] & 0xff), top - (deliveryOffsets[19] & 0xff), Graphics.TOP | Graphics.LEFT);
					}
					g.setClip(0, 0, 176, 208);
					g.fillRect(0, 103, 176, 20);
					g.setColor(255, 255, 255);
					g.drawString(deliveryNames[deliverySide], 88, 105, Graphics.TOP | Graphics.HCENTER);
					g.setClip(cursorX, cursorY, 9, 9);
					g.drawImage(cursorImage, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
					g.setClip(cursorX + 20, cursorY, 9, 9);
					g.drawImage(cursorImage, cursorX + 11, cursorY, Graphics.TOP | Graphics.LEFT);
					g.setClip(cursorX, cursorY + 20, 9, 9);
					g.drawImage(cursorImage, cursorX, cursorY + 11, Graphics.TOP | Graphics.LEFT);
					g.setClip(cursorX + 20, cursorY + 20, 9, 9);
					g.drawImage(cursorImage, cursorX + 11, cursorY + 11, Graphics.TOP | Graphics.LEFT);
					if(mode != 3 || challenge != 1 && challenge != 2 && challenge != 4 && challenge != 5 && challenge != 6)
					{
						g.setClip(0, 0, 176, 208);
						g.setColor(220, 220, 220);
						g.fillRect(0, 147, 176, 20);
						int iconY = 148;
						if(bowlerType == 0)
							g.drawImage(paceIcon, 157, iconY, Graphics.TOP | Graphics.LEFT);
						else
							g.drawImage(spinIcon, 157, iconY, Graphics.TOP | Graphics.LEFT);
						int name = textEntry(3, bowler + team * 14);
						int nameY = 148;
						g.setGrayScale(0);
						drawTextAt(g, name, 2, nameY + 1, Graphics.TOP | Graphics.LEFT);
						g.setColor(255, 0, 0);
						drawTextAt(g, name, 1, nameY, Graphics.TOP | Graphics.LEFT);
					}
					handled = 1;
				}
				return handled;
			}

			public int readState(byte data[], int offset)
			{
				challenge = game.readInt(data, offset + 0);
				mode = game.readInt(data, offset + 4);
				team = game.readInt(data, offset + 8);
				opponent = game.readInt(data, offset + 12);
				bowler = game.readInt(data, offset + 16);
				aiBowler = game.readInt(data, offset + 20);
				bowlerType = game.readInt(data, offset + 24);
				firstRuns = game.readInt(data, offset + 28);
				firstWickets = game.readInt(data, offset + 32);
				playerScore = game.readInt(data, offset + 36);
				opponentScore = game.readInt(data, offset + 40);
				offset += 44;
				for(int k = 0; k < 14; k++)
				{
					order[k] = game.readInt(data, offset);
					offset += 4;
				}
				for(int k = 0; k < 11; k++)
				{
					firstScores[k] = game.readInt(data, offset);
					firstIn[k] = game.readInt(data, offset + 4);
					offset += 8;
				}
				for(int k = 0; k < 2; k++)
				{
					firstBatsmen[k] = game.readInt(data, offset);
					offset += 4;
				}
				for(int k = 0; k < 16; k++)
				{
					draw[k] = game.readInt(data, offset);
					offset += 4;
				}
				teamsLeft = game.readInt(data, offset + 0);
				lastPlayerScore = game.readInt(data, offset + 4);
				lastOpponentScore = game.readInt(data, offset + 8);
				round = game.readInt(data, offset + 12);
				playerWickets = game.readInt(data, offset + 16);
				opponentWickets = game.readInt(data, offset + 20);
				playerEarlyRuns = game.readInt(data, offset + 24);
				opponentEarlyRuns = game.readInt(data, offset + 28);
				offset += 32;
				return offset;
			}

			public int writeState(byte data[], int offset)
			{
				offset = game.writeInt(data, offset, challenge);
				offset = game.writeInt(data, offset, mode);
				offset = game.writeInt(data, offset, team);
				offset = game.writeInt(data, offset, opponent);
				offset = game.writeInt(data, offset, bowler);
				offset = game.writeInt(data, offset, aiBowler);
				offset = game.writeInt(data, offset, bowlerType);
				offset = game.writeInt(data, offset, firstRuns);
				offset = game.writeInt(data, offset, firstWickets);
				offset = game.writeInt(data, offset, playerScore);
				offset = game.writeInt(data, offset, opponentScore);
				for(int k = 0; k < 14; k++)
				{
					offset = game.writeInt(data, offset, order[k]);
				}
				for(int k = 0; k < 11; k++)
				{
					offset = game.writeInt(data, offset, firstScores[k]);
					offset = game.writeInt(data, offset, firstIn[k]);
				}
				for(int k = 0; k < 2; k++)
				{
					offset = game.writeInt(data, offset, firstBatsmen[k]);
				}
				for(int k = 0; k < 16; k++)
				{
					offset = game.writeInt(data, offset, draw[k]);
				}
				offset = game.writeInt(data, offset, teamsLeft);
				offset = game.writeInt(data, offset, lastPlayerScore);
				offset = game.writeInt(data, offset, lastOpponentScore);
				offset = game.writeInt(data, offset, round);
				offset = game.writeInt(data, offset, playerWickets);
				offset = game.writeInt(data, offset, opponentWickets);
				offset = game.writeInt(data, offset, playerEarlyRuns);
				return game.writeInt(data, offset, opponentEarlyRuns);
			}
		}
	}
}
