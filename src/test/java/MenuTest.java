/*
 * Checks the menus a user reaches from the main menu. The first and last tests use the MIDlet's
 * own canvas, run by the emulator's thread in real time, so they poll with sleeps and timeouts.
 * The others step Game canvases frame by frame. Exit is ordered last because it ends the shared
 * MIDlet that every Game in the JVM is built on.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;

/**
 * The start, the options, help and exit, as a user reaches them from the main menu.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuTest
{
	@Test
	void startShowsLogoSplashTitleThenMainMenu() throws Exception
	{
		// the MIDlet's own canvas, run by its own loop in the emulator
		MVCricket.GameCanvas canvas = (MVCricket.GameCanvas)Game.get(Game.midlet(), "canvas");
		// Up to 15 seconds for the real start screens to pass.
		long end = System.currentTimeMillis() + 15000;
		while(System.currentTimeMillis() < end && (Integer)Game.get(canvas, "state") != 2)
			Thread.sleep(10);
		assertEquals(2, Game.get(canvas, "state"));
		assertEquals(0, Game.get(canvas.scene, "menu"));

		// the same steps frame by frame: logo on white, splash, title, each for two seconds
		Game game = Game.fresh();
		List<Integer> seen = new ArrayList<Integer>();
		// Before each frame the timer is rewound 0, 3000 and then 5000 ms, and the state and
		// top-left pixel are recorded. A colour change with state still 0 shows the splash is
		// drawn within state 0.
		int elapsed[] = {0, 3000, 5000};
		for(int n = 0; n < 3; n++)
		{
			Game.set(game.canvas, "stateTimer", (int)System.currentTimeMillis() - elapsed[n]);
			game.tick();
			seen.add(game.state());
			seen.add(game.pixel(0, 0));
		}
		game.tick();
		seen.add(game.state());
		seen.add(game.pixel(0, 0));
		assertEquals(List.of(0, 0xffffff, 0, 0x204080, 0, 0x204080, 1, 0x206040), seen);
		// Three seconds into the title, then two frames, reach the main menu.
		Game.set(game.canvas, "stateTimer", (int)System.currentTimeMillis() - 3000);
		game.tick();
		game.tick();
		assertEquals(2, game.state());
		assertEquals(0, game.menu());
	}

	@Test
	void optionsAreKeptAfterRestart()
	{
		Game game = Game.atMenu();
		game.choose(1);
		assertEquals(9, game.menu());
		assertEquals(1, game.values()[0]);
		game.press(Game.FIRE);
		// In the options menu 9, FIRE turns item 0 from 1 to 0, and DOWN then RIGHT raises item 1
		// to 2; the right soft key leaves.
		game.press(Game.DOWN, Game.RIGHT);
		assertEquals(2, game.values()[1]);
		game.press(Game.RIGHT_SOFT);
		assertEquals(0, game.menu());

		Game again = new Game();
		// A new canvas reads back the cleared option bit and difficulty 2 from the record stores.
		assertEquals(0, again.canvas.options & 1);
		assertEquals(2, again.sceneInt("difficulty"));
		again.toMenu();
		again.choose(1);
		assertEquals(0, again.values()[0]);
		assertEquals(2, again.values()[1]);
		// Item 1 two steps left is saved as difficulty -2.
		again.press(Game.DOWN, Game.LEFT, Game.LEFT, Game.RIGHT_SOFT);
		assertEquals(-2, new Game().sceneInt("difficulty"));
	}

	@Test
	void helpWrapsAndScrolls()
	{
		Game game = Game.atMenu();
		game.choose(2);
		assertEquals(10, game.menu());
		int lines = game.sceneInt("lineCount");
		// Lines per page are 152 pixels over the small plain proportional font's height plus one
		// spacing pixel; a 14-pixel font gives 152 / 15 = 10.
		int page = 152 / (Font.getFont(32, 0, 8).getHeight() + 1);
		assertTrue(lines > page, "help fills more than a page");
		int values[] = game.values();
		int widest = 0;
		for(int n = 0; n < lines; n++)
			widest = Math.max(widest, values[n] & 0xffff);
		assertTrue(widest < 50, "lines are wrapped");
		game.press(Game.DOWN);
		// DOWN scrolls one page, and UP goes back to the top.
		assertEquals(page, game.sceneInt("textScroll"));
		game.press(Game.UP);
		assertEquals(0, game.sceneInt("textScroll"));
		game.press(Game.RIGHT_SOFT);
		assertEquals(0, game.menu());
	}

	// last: the MIDlet ends, through its own canvas and loop as the emulator runs them
	@Test
	@Order(Integer.MAX_VALUE)
	void exitEndsTheMidlet() throws Exception
	{
		MVCricket.GameCanvas canvas = (MVCricket.GameCanvas)Game.get(Game.midlet(), "canvas");
		long end = System.currentTimeMillis() + 15000;
		while(System.currentTimeMillis() < end && (Integer)Game.get(canvas, "state") != 2)
			Thread.sleep(10);
		// Three DOWNs and FIRE pick the fourth main item, after play, options and help.
		for(int code : new int[] {Game.DOWN, Game.DOWN, Game.DOWN, Game.FIRE})
		{
			canvas.keyPressed(code);
			// Held 150 ms so the canvas's own loop sees each key.
			Thread.sleep(150);
			canvas.keyReleased(code);
		}
		end = System.currentTimeMillis() + 5000;
		// The field goes null once the loop has ended; the test waits up to five seconds for it.
		while(Game.get(canvas, "thread") != null && System.currentTimeMillis() < end)
			Thread.sleep(10);
		assertEquals(null, Game.get(canvas, "thread"));
		assertNull(MIDletBridge.getMIDletContext(Game.midlet()));
	}
}
