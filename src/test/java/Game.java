/*
 * Drives the MIDlet from tests without a phone. One shared MIDlet is started lazily, and each Game
 * wraps a new GameCanvas that it paints into an off-screen 176x208 image every frame and feeds the
 * phone's key codes. The navigation helpers (toMenu, choose, press, playOn, match) are built from
 * tick and press. They read the canvas's and scene's private fields by name through reflection to
 * decide when to stop. Timed waits are skipped by rewinding the canvas's timer fields, and a
 * seeded Random replaces the canvas's random source so runs repeat. Record stores outlive a Game,
 * so fresh() must be used where a clean start matters.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test driver: MicroEmulator starts the MIDlet headless once, as a phone would; each Game then
 * builds a GameCanvas the way the MIDlet's constructor does and steps it one frame at a time, as
 * its run() loop does, with the phone's key codes.
 */
class Game
{
	/**
	 * Negative codes as the phone reports them; press passes them straight to keyPressed and
	 * keyReleased.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	/**
	 * Every store fresh() deletes; a store not named here would keep its data from an earlier
	 * Game.
	 */
	static final String STORES[] = {"mvc_opt", "mvc_chal", "mvc_odi", "mvc_2020", "mvc_tour"};
	/**
	 * Set once by midlet() and never cleared, so every Game in the JVM shares this instance and
	 * its record stores.
	 */
	static MVCricket midlet;

	final MVCricket.GameCanvas canvas;
	final Object scene;
	/**
	 * Matches the clip tick sets; pixel() reads colours back from this image.
	 */
	final Image screen = Image.createImage(176, 208);
	final Graphics g = screen.getGraphics();

	/**
	 * Synchronized so two callers racing on the null check cannot start the emulator twice.
	 */
	static synchronized MVCricket midlet()
	{
		if(midlet == null)
		{
			System.setProperty("java.awt.headless", "true");
			// Record stores are kept in memory, so they last only as long as this JVM. The MIDlet
			// is loaded by the system class loader, the same loader the tests use, which is what
			// lets the cast below and direct access to MVCricket.GameCanvas work.
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MVCricket"});
			midlet = (MVCricket)MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	/**
	 * A new canvas on record stores as the last game left them.
	 */
	Game()
	{
		// An inner-class instance, so it is bound to the shared MIDlet.
		canvas = midlet().new GameCanvas();
		scene = canvas.scene;
		// Seed 7 makes the start and menus repeat from run to run; match() reseeds later.
		random(7);
	}

	/**
	 * A new canvas on empty record stores.
	 */
	static Game fresh()
	{
		midlet();
		for(String name : STORES)
		{
			try
			{
				// deleteRecordStore throws when the store does not exist, and the empty catch
				// treats that as already deleted.
				RecordStore.deleteRecordStore(name);
			}
			catch(Exception e)
			{
			}
		}
		return new Game();
	}

	/**
	 * From a new canvas through logo, splash and title to the main menu.
	 */
	static Game atMenu()
	{
		Game game = fresh();
		game.toMenu();
		return game;
	}

	/**
	 * Ticks until state 2, the state the main menu is in, rewinding stateTimer five seconds before
	 * each frame so no timed screen waits; the last tick paints the menu once.
	 */
	void toMenu()
	{
		tick();
		while(state() != 2)
		{
			set(canvas, "stateTimer", (int)System.currentTimeMillis() - 5000);
			tick();
		}
		tick();
	}

	/**
	 * From the main menu into the first delivery of a match of type n on menu 1 (0 quick, 1 20
	 * overs), with the player bowling or batting: the toss and the other side's choice follow
	 * the seed, so seeds are tried until the side comes out as asked.
	 */
	static Game match(int type, boolean bowl)
	{
		// No upper bound: the loop ends only when a seed gives the asked side. Each try starts
		// from atMenu, which wipes the stores, so tries do not affect each other.
		for(long seed = 1; ; seed++)
		{
			Game game = atMenu();
			// Reseeded at the menu, so everything before this point runs the same in every try.
			game.random(seed);
			game.choose(0);
			game.choose(type);
			if(type == 0)
				game.choose(0);
			game.press(LEFT_SOFT, LEFT_SOFT, RIGHT_SOFT);
			// Menu 19 means the player won the toss and chooses; otherwise the other side's choice
			// is accepted with the left soft key.
			if(game.menu() == 19)
				game.choose(bowl ? 0 : 1);
			else
				game.press(LEFT_SOFT);
			if(game.menu() == 18)
				game.press(FIRE);
			// Bowling counts once menu 20 (the bowler choice) opens; three left soft keys take the
			// offered bowler and field, and one frame puts the first ball up.
			if(bowl && game.menu() == 20)
			{
				game.press(LEFT_SOFT, LEFT_SOFT, LEFT_SOFT);
				game.tick();
				return game;
			}
			// battingSide 1 is the player batting, as the batting challenge in ModesTest also
			// asserts.
			if(!bowl && game.canvas.battingSide == 1)
			{
				game.tick();
				return game;
			}
		}
	}

	/**
	 * One frame; like the emulator, each paint starts with the whole screen as its clip.
	 */
	void tick()
	{
		// Without this, a clip narrowed by the last paint would carry into the next frame.
		g.setClip(0, 0, 176, 208);
		canvas.paint(g);
	}

	/**
	 * Each key is held for three frames, as a thumb does, then let go.
	 */
	void press(int... codes)
	{
		// Each key costs four frames: three held and one after release, so the release is seen
		// before the next key goes down.
		for(int code : codes)
		{
			canvas.keyPressed(code);
			tick();
			tick();
			tick();
			canvas.keyReleased(code);
			tick();
		}
	}

	/**
	 * Plays on as a user who takes every default would, until menu stop opens or the game
	 * waits on a menu it has no default for: bowls the first bowler offered with the offered
	 * field, bats without playing a shot, and moves on from every score screen.
	 */
	void playOn(int stop)
	{
		// The cap ends a game that never reaches stop or a known menu.
		for(int n = 0; n < 100000; n++)
		{
			// State 5 is play, where no menu waits; nextState 5 covers frames where the switch
			// into play is pending. Either way the timed wait is ended and one frame run.
			if(state() == 5 || canvas.nextState == 5)
			{
				late();
				tick();
				continue;
			}
			int menu = menu();
			if(menu == stop)
				return;
			// Any other menu ends playOn silently, so callers check menu() to learn whether stop
			// was reached.
			if(menu == 17 || menu == 20 || menu == 22 || menu == 23 || menu == 24 || menu == 25 || menu == 26)
				press(LEFT_SOFT);
			else
			if(menu == 18 || menu == 19)
				press(FIRE);
			else
				return;
		}
	}

	/**
	 * Moves the selection of the open menu to item n and presses fire.
	 */
	void choose(int n)
	{
		// selected() is reread after each press, so the loops stop only when the scene reports
		// item n.
		while(selected() > n)
			press(UP);
		while(selected() < n)
			press(DOWN);
		press(FIRE);
	}

	/**
	 * Ends the wall-clock wait the game is in, so the next tick moves on.
	 */
	void late()
	{
		set(canvas, "stateTime", (int)System.currentTimeMillis() - 60000);
	}

	int pixel(int x, int y)
	{
		int rgb[] = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Alpha is masked off so callers compare plain 0xRRGGBB values.
		return rgb[0] & 0xffffff;
	}

	int state()
	{
		return (Integer)get(canvas, "state");
	}

	int phase()
	{
		return (Integer)get(canvas, "phase");
	}

	int menu()
	{
		return (Integer)get(scene, "menu");
	}

	int selected()
	{
		return (Integer)get(scene, "selected");
	}

	int[] values()
	{
		return (int[])get(scene, "values");
	}

	int sceneInt(String name)
	{
		return (Integer)get(scene, name);
	}

	void random(long seed)
	{
		set(canvas, "random", new Random(seed));
	}

	static Object get(Object target, String name)
	{
		try
		{
			return field(target, name).get(target);
		}
		catch(Exception e)
		{
			// Reflection failures become unchecked, so tests need no throws clauses and a wrong
			// name fails the test at once.
			throw new RuntimeException(e);
		}
	}

	static void set(Object target, String name, Object value)
	{
		try
		{
			field(target, name).set(target, value);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	static Field field(Object target, String name) throws NoSuchFieldException
	{
		// getDeclaredField sees only fields declared on the runtime class itself, not inherited
		// ones.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/**
	 * Matches by name and argument count only; with overloads of equal count, the first one
	 * getDeclaredMethods returns is used, in no specified order. Primitive arguments arrive boxed
	 * and invoke unboxes them.
	 */
	static Object call(Object target, String name, Object... args)
	{
		for(Method method : target.getClass().getDeclaredMethods())
		{
			if(method.getName().equals(name) && method.getParameterCount() == args.length)
			{
				try
				{
					method.setAccessible(true);
					return method.invoke(target, args);
				}
				catch(Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		}
		throw new IllegalArgumentException(name);
	}
}
