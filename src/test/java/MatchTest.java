/*
 * Plays matches through Game, first as whole flows from the menu, then by setting canvas and scene
 * fields and calling private steps such as nextBall, batsmanOut, endInnings and updateBounce to
 * pin down single rules. Ball positions and speeds are fixed point with 16 fraction bits, so
 * values are shifted by 16 on the way in and out. Most tests start from Game.match, so each one
 * runs a seed search on wiped record stores before its checks.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Matches as a user plays them, bowling, batting and what shows in play, then the rules they
 * rest on.
 */
class MatchTest
{
	@Test
	void quickMatchPlaysBothInningsToTheResult()
	{
		Game game = Game.atMenu();
		// Play, then quick match; the other side's first 45 overs are invented before the next
		// menu opens.
		game.choose(0);
		game.choose(0);
		int invented = game.canvas.runs;
		assertTrue(invented >= 150 && invented <= 300, "the first 45 overs are invented");
		// The third choice starts the player's innings at over 46 of 50, leaving five to play.
		game.choose(0);
		assertEquals(46, game.canvas.over);
		assertEquals(50, game.canvas.maxOvers);
		assertEquals(4, game.menu());
		game.press(Game.LEFT_SOFT);
		assertEquals(5, game.menu());
		game.press(Game.LEFT_SOFT);
		assertEquals(16, game.menu());
		game.press(Game.RIGHT_SOFT);
		// Plays the five overs and the second innings on defaults up to the result menu, 27.
		game.playOn(27);
		assertEquals(27, game.menu());
		assertEquals(2, game.canvas.innings);
		int player = game.sceneInt("playerScore");
		int opponent = game.sceneInt("opponentScore");
		assertTrue(player > 0 && opponent > 0);
		// England won or lost: a last word, then the main menu, also after the tenth line of
		// a group in play
		Game.set(game.canvas, "commentIndex", 9);
		game.press(Game.LEFT_SOFT);
		assertEquals(24, game.menu());
		game.press(Game.LEFT_SOFT);
		assertEquals(0, game.menu());
	}

	@Test
	void twentyOverMatchStartsAtOverOne()
	{
		Game game = Game.match(1, true);
		assertEquals(5, game.state());
		assertEquals(1, game.canvas.over);
		assertEquals(1, game.canvas.startOver);
		assertEquals(20, game.canvas.maxOvers);
		assertEquals(0, game.canvas.runs);
		// mode follows the type 1 that match() chose.
		assertEquals(1, game.sceneInt("mode"));
	}

	/**
	 * Bowls one ball: fire stops the length marker, then (line, length) are set where the
	 * line marker stops and fire stops it.
	 */
	static void bowl(Game game, int line, int length)
	{
		// One frame so the delivery is in phase 1 before the first fire.
		game.tick();
		assertEquals(1, game.phase());
		game.press(Game.FIRE);
		assertEquals(2, game.phase());
		// Ends the timed wait so the second fire is taken at once; line and length are set just
		// before it, so those are the values it keeps.
		game.late();
		Game.set(game.canvas, "ballLine", line);
		Game.set(game.canvas, "ballLength", length);
		game.press(Game.FIRE);
		assertEquals(3, game.phase());
	}

	static int ballX(Game game)
	{
		// Drops the 16 fraction bits, rounding toward minus infinity: -30.5 units gives -31.
		return (Integer)Game.get(game.canvas, "ballX") >> 16;
	}

	static int ballY(Game game)
	{
		return (Integer)Game.get(game.canvas, "ballY") >> 16;
	}

	@Test
	void bowlingLandsOnTheMarksAndEndsBowledTakenOrWide()
	{
		Game game = Game.match(1, true);
		// Line -30 is checked against ballX, and length 600 against where the flight meets the
		// ground.
		bowl(game, -30, 600);
		// where the flight crosses the ground, between the last two frames; angles are 9 bits,
		// so the length is good to about 80 units
		int y[] = {0, 0};
		int z[] = {600, 600};
		while(!(Boolean)Game.get(game.canvas, "bounced"))
		{
			// y and z keep the last two frames, so the crossing can be placed between them.
			y = new int[] {y[1], ballY(game)};
			z = new int[] {z[1], (Integer)Game.get(game.canvas, "ballZ") >> 16};
			game.tick();
		}
		// Linear interpolation to z = 0: with y going 560 to 620 and z going 20 to -10, landing =
		// 560 + 60 * 20 / 30 = 600.
		int landing = y[0] + (y[1] - y[0]) * z[0] / (z[0] - z[1]);
		assertTrue(Math.abs(ballX(game) + 30) <= 6, "line " + ballX(game));
		assertTrue(Math.abs(landing - 600) <= 80, "length " + landing);

		// a wide gives a run and the ball is bowled again
		game = Game.match(1, true);
		bowl(game, 70, 500);
		game.playOn(23);
		assertEquals(1, game.canvas.runs);
		assertEquals(6, game.canvas.ballsLeft);

		// against a batsman who can hardly play: bowled on the stumps, taken by the keeper wide of
		// them
		boolean bowled = false;
		boolean taken = false;
		for(long seed = 1; seed < 40 && !(bowled && taken); seed++)
		{
			game = Game.match(1, true);
			game.random(seed);
			int batting[] = (int[])Game.get(game.scene, "opponentBatting");
			// Zeroed batting ratings and difficulty -2 leave the batsman nearly unable to play the
			// ball.
			java.util.Arrays.fill(batting, 0);
			Game.set(game.scene, "difficulty", -2);
			// Kept so the test can check that this batsman is no longer in.
			int striker = game.canvas.batsmen[game.canvas.striker];
			bowl(game, bowled ? -40 : 0, 600);
			// Phases up to 4 are the ball on its way; phase 9 is taken as bowled and phase 5
			// without a hit as the keeper's take.
			while(game.phase() <= 4)
				game.tick();
			if(game.phase() == 9)
			{
				bowled = true;
				assertNotEquals(72, Game.get(game.canvas, "wicketX"));
				assertEquals(1, game.canvas.wickets);
				// The out batsman's batsmanIn becomes 0, and the striker's slot now holds batsman
				// 2.
				assertEquals(0, game.canvas.batsmanIn[striker]);
				assertEquals(2, game.canvas.batsmen[game.canvas.striker]);
				game.playOn(17);
				assertEquals(17, game.menu());
			}
			if(game.phase() == 5 && !(Boolean)Game.get(game.canvas, "hit"))
			{
				taken = true;
				assertTrue((Boolean)Game.get(game.canvas, "keeperTook"));
				game.playOn(23);
				// A keeper's take off no shot is a dot: no wicket and five balls left.
				assertEquals(0, game.canvas.wickets);
				assertEquals(5, game.canvas.ballsLeft);
			}
		}
		assertTrue(bowled && taken);
	}

	@Test
	void theFieldScreenNamesTheChosenBowlersDeliveries()
	{
		Game game = Game.match(1, true);
		String names[] = {"In-swing", "Off break"};
		// Bowler type per team member: 0 for pace (in-swing), 1 for spin (off break).
		int types[] = (int[])Game.get(game.scene, "teamBowlerType");
		// after each over a bowler of the other type: pace after spin and spin after pace
		for(int over = 0; over < 2; over++)
		{
			// Plays out the over to the bowler menu, 20.
			game.playOn(20);
			// The type other than the one that just bowled.
			int type = 1 - game.sceneInt("bowlerType");
			// picks maps menu rows to team members; the first row of the wanted type is chosen.
			int picks[] = (int[])Game.get(game.scene, "picks");
			int row = 0;
			while(types[picks[row]] != type)
				row++;
			game.choose(row);
			assertEquals(22, game.menu());
			game.press(Game.RIGHT);
			String shown[] = (String[])Game.get(game.scene, "deliveryNames");
			// fieldSetting counts across both types, three per type, so subtracting 3 * type
			// indexes this bowler's deliveryNames.
			assertEquals(names[type], shown[game.canvas.fieldSetting - 3 * type]);
		}
	}

	/**
	 * Ticks until the ball is y units down the pitch, for the player's batsman.
	 */
	static void bowlTo(Game game, int line, int length, int y)
	{
		// Waits for phase 4, the ball on its way.
		while(game.phase() < 4)
			game.tick();
		Game.set(game.canvas, "ballLine", line);
		Game.set(game.canvas, "ballLength", length);
		Game.set(game.scene, "deliverySide", 1);
		// Rebuilds the ball's path from the line, length and side just set, so every test meets
		// the same ball.
		Game.call(game.canvas, "aimDelivery");
		// Also stops if the phase leaves 4, so a ball that ends early cannot hang the loop.
		while(game.phase() == 4 && ballY(game) < y)
			game.tick();
	}

	@Test
	void battingHitsOnTimeAndTheSameArrowLofts()
	{
		Game game = Game.match(1, false);
		// Length 572, with the ball 550 units down when LEFT is pressed: shot 4 meets it.
		bowlTo(game, 0, 572, 550);
		game.press(Game.LEFT);
		assertEquals(4, Game.get(game.canvas, "shot"));
		while(game.phase() == 4 && !(Boolean)Game.get(game.canvas, "hit"))
			game.tick();
		assertTrue((Boolean)Game.get(game.canvas, "hit"));
		game.playOn(17);
		// ballsLeft drops below 6 once the ball counts; menu 17 covers a ball that ended the over.
		assertTrue(game.canvas.ballsLeft < 6 || game.menu() == 17);

		game = Game.match(1, false);
		bowlTo(game, -30, 572, 450);
		// The same arrow pressed twice turns the shot into shot 1, which lifts the ball: velZ
		// above 0 after the hit.
		game.press(Game.LEFT, Game.LEFT);
		assertEquals(1, Game.get(game.canvas, "shot"));
		while(game.phase() == 4 && !(Boolean)Game.get(game.canvas, "hit"))
			game.tick();
		assertTrue((Boolean)Game.get(game.canvas, "hit"));
		assertTrue((Integer)Game.get(game.canvas, "velZ") > 0, "lofted");

		// too early: the stroke is over before the ball arrives
		game = Game.match(1, false);
		// At -300 the ball is still far off, so the stroke ends before it arrives.
		bowlTo(game, 30, 572, -300);
		game.press(Game.LEFT);
		while(game.phase() == 4)
			game.tick();
		assertFalse((Boolean)Game.get(game.canvas, "hit"));
	}

	@Test
	void scorecardBetweenOversAndThePauseMenu()
	{
		Game game = Game.match(1, false);
		game.press(Game.RIGHT_SOFT);
		assertTrue((Boolean)Game.get(game.canvas, "paused"));
		int y = ballY(game);
		int phase = game.phase();
		// Even with the timed wait ended, a paused frame moves neither the ball nor the phase.
		game.late();
		game.tick();
		assertEquals(y, ballY(game));
		assertEquals(phase, game.phase());
		game.press(Game.FIRE);
		assertFalse((Boolean)Game.get(game.canvas, "paused"));

		// leaving the screen pauses too
		game.canvas.hideNotify();
		game.tick();
		assertTrue((Boolean)Game.get(game.canvas, "paused"));
		game.press(Game.FIRE);

		// the scorecard comes after a wicket or an over, and play goes on from it
		game.playOn(17);
		assertEquals(17, game.menu());
		assertTrue(game.canvas.over == 2 || game.canvas.wickets == 1);
		assertEquals(11, game.sceneInt("itemCount"));
		// The left soft key leaves the scorecard, and one frame later play (state 5) is back.
		game.press(Game.LEFT_SOFT);
		game.tick();
		assertEquals(5, game.state());

		// Pause, DOWN, FIRE takes the pause menu's second item, back to the main menu.
		game.press(Game.RIGHT_SOFT, Game.DOWN, Game.FIRE);
		assertEquals(2, game.state());
		assertEquals(0, game.menu());
	}

	/**
	 * In play with the player batting, the ball hit and lying at map point (x, y).
	 */
	static Game ballAt(int x, int y, int vx, int bounces)
	{
		Game game = Game.match(1, false);
		// Phase 6 with hit and bounced set has the ball past its flight as a struck ball.
		Game.set(game.canvas, "phase", 6);
		Game.set(game.canvas, "hit", true);
		Game.set(game.canvas, "bounced", true);
		Game.set(game.canvas, "bounces", bounces);
		// No gravity and no vertical speed hold ballZ still: 100 units up with no bounce yet, or
		// on the ground after one.
		Game.set(game.canvas, "gravity", 0);
		Game.set(game.canvas, "ballZ", bounces == 0 ? 100 << 16 : 0);
		Game.set(game.canvas, "velZ", 0);
		Game.set(game.canvas, "velX", vx);
		Game.set(game.canvas, "velY", 0);
		// Map units to pitch units around the centre 64: 37 per unit across and 59 per unit down,
		// with y reversed. For example, map (125, 64) gives ballX 61 * 37 = 2257 and ballY 0.
		Game.set(game.canvas, "ballX", ((x - 64) * 37) << 16);
		Game.set(game.canvas, "ballY", ((64 - y) * 59) << 16);
		return game;
	}

	@Test
	void englandCommentaryOnAFour()
	{
		// Map x 125 after one bounce is past the rope: a four, phase 13.
		Game game = ballAt(125, 64, 0, 1);
		game.tick();
		assertEquals(13, game.phase());
		assertEquals(4, game.canvas.runs);
		game.tick();
		// The white commentary pixel shows for the starting team; with team 4 it must not.
		assertEquals(0xffffff, game.pixel(173, 158));

		game = ballAt(125, 64, 0, 1);
		Game.set(game.scene, "team", 4);
		game.tick();
		game.tick();
		assertNotEquals(0xffffff, game.pixel(173, 158));

		// the keeper takes an edge after the four's eighth line: a line of the caught group
		game = Game.match(1, false);
		// A keeper's edge set up from commentIndex 7: hit, 50 units up at y 1540, moving on down
		// the pitch.
		Game.set(game.canvas, "commentIndex", 7);
		Game.set(game.canvas, "phase", 4);
		Game.set(game.canvas, "hit", true);
		Game.set(game.canvas, "ballX", -50 << 16);
		Game.set(game.canvas, "ballZ", 50 << 16);
		Game.set(game.canvas, "ballY", 1540 << 16);
		Game.set(game.canvas, "velX", 0);
		Game.set(game.canvas, "velZ", 0);
		Game.set(game.canvas, "velY", 20 << 16);
		game.tick();
		assertEquals(5, game.phase());
		// Ends the take's wait; two frames later it is phase 15 with a commentary line drawn.
		game.late();
		game.tick();
		game.tick();
		assertEquals(15, game.phase());
		assertEquals(0xffffff, game.pixel(173, 158));
	}

	@Test
	void runsComeFromWhereTheBallStops()
	{
		int expected[] = {0, 1, 2, 3};
		// Ball at rest 20, 30, 40 or 50 map units below the centre gives 0, 1, 2 or 3 runs.
		int distance[] = {20, 30, 40, 50};
		for(int ring = 0; ring < 4; ring++)
		{
			for(int fielder = 0; fielder < 2; fielder++)
			{
				Game game = ballAt(64, 64 + distance[ring], 0, 1);
				// all nine fielders far off on the other side, or one of them at the ball
				byte field[] = game.canvas.fieldPositions;
				// Nine fielders as x, y byte pairs, all moved to (64, 14), 50 units up from the
				// centre.
				for(int n = 0; n < 18; n += 2)
				{
					field[n] = 64;
					field[n + 1] = 14;
				}
				if(fielder == 1)
					field[1] = (byte)(64 + distance[ring] - 5);
				int striker = game.canvas.striker;
				game.tick();
				// A fielder at the ball costs one run, never below 0: ring 0 gives max(0, 0 - 1) =
				// 0.
				int runs = Math.max(0, expected[ring] - fielder);
				assertEquals(12, game.phase());
				assertEquals(runs, game.canvas.runs, "ring " + ring + " fielder " + fielder);
				// An odd number of runs changes the strike.
				assertEquals(runs % 2 == 1, striker != game.canvas.striker);
			}
		}
		// over the rope on the full is six, after a bounce four
		Game game = ballAt(119, 64, 0, 0);
		Game.set(game.canvas, "bounced", true);
		game.tick();
		assertEquals(14, game.phase());
		assertEquals(6, game.canvas.runs);
	}

	@Test
	void batsmanOutBringsInTheNextAndTheTenthEndsTheInnings()
	{
		Game game = Game.match(1, false);
		MVCricket.GameCanvas c = game.canvas;
		// Batsman 2 is marked not in, so the out striker in slot 1 is replaced by batsman 3.
		c.batsmanIn[2] = 0;
		c.striker = 1;
		Game.call(c, "batsmanOut");
		assertEquals(0, c.batsmanIn[1]);
		assertEquals(3, c.batsmen[1]);
		assertEquals(1, c.wickets);
		// The tenth wicket, with four balls left, leaves over at maxOvers and one ball left.
		c.wickets = 9;
		c.ballsLeft = 4;
		Game.call(c, "batsmanOut");
		assertEquals(1, c.ballsLeft);
		assertEquals(c.maxOvers, c.over);
	}

	@Test
	void nextBallMovesTheMatchOn()
	{
		// batting, the last ball of an over: a new over, the strike changes, the scorecard
		Game game = Game.match(1, false);
		MVCricket.GameCanvas c = game.canvas;
		c.ballsLeft = 1;
		int striker = c.striker;
		Game.call(c, "nextBall");
		assertEquals(2, c.over);
		assertEquals(6, c.ballsLeft);
		assertNotEquals(striker, c.striker);
		assertEquals(17, game.menu());

		// bowling, mid-over: the next delivery, or the scorecard after a wicket
		game = Game.match(1, true);
		c = game.canvas;
		// A dot ball mid-over: ballsLeft goes from 6 to 5 and the next delivery's menu, 23, opens.
		Game.call(c, "nextBall");
		assertEquals(23, game.menu());
		assertEquals(5, c.ballsLeft);
		game = Game.match(1, true);
		// With bowled set, the same call shows the scorecard instead.
		game.canvas.bowled = true;
		Game.call(game.canvas, "nextBall");
		assertEquals(17, game.menu());

		// second innings: passing the target ends it at once
		game = Game.match(1, false);
		c = game.canvas;
		// innings 1 is the second innings; 101 passes the 100 made first with balls still left.
		c.innings = 1;
		Game.set(game.scene, "firstRuns", 100);
		c.runs = 101;
		c.ballsLeft = 4;
		Game.call(c, "nextBall");
		assertEquals(2, c.innings);
		assertEquals(101, game.sceneInt("playerScore"));
		// The value-2 bit of savedModes must be clear after the innings ends.
		assertEquals(0, c.savedModes & 2);
		assertEquals(17, game.menu());
	}

	@Test
	void endInningsKeepsTheCardAndSetsUpTheNext()
	{
		Game game = Game.match(1, false);
		MVCricket.GameCanvas c = game.canvas;
		c.runs = 120;
		c.wickets = 4;
		c.batsmanRuns[0] = 50;
		c.over = 21;
		// The first innings' card is copied into the scene, then the counters are cleared for
		// innings 1.
		Game.call(c, "endInnings");
		assertEquals(120, game.sceneInt("firstRuns"));
		assertEquals(4, game.sceneInt("firstWickets"));
		assertEquals(50, ((int[])Game.get(game.scene, "firstScores"))[0]);
		assertEquals(1, c.innings);
		assertEquals(1, c.over);
		assertEquals(0, c.runs);
		assertEquals(0, c.wickets);
		assertEquals(0, c.batsmanRuns[0]);
		assertTrue(c.secondInnings);
		assertEquals(17, game.menu());

		// a quick match invents the other side's 45 overs: 30 to 40 behind, runs shared out
		game = Game.match(0, false);
		c = game.canvas;
		c.runs = 250;
		Game.call(c, "endInnings");
		assertTrue(c.runs >= 210 && c.runs <= 220, "runs " + c.runs);
		assertTrue(c.wickets >= 0 && c.wickets <= 7);
		int sum = 0;
		for(int n = 0; n < 11; n++)
			sum += c.batsmanRuns[n];
		assertEquals(c.runs, sum);
		assertEquals(46, c.over);
	}

	@Test
	void theFirstBounceTurnsTheBall()
	{
		// Each row is bowler type, delivery side and expected turn: type 0 turns 4 units, type 1
		// turns 7, with the sign set by the side and no turn for side 1.
		int turns[][] = {{0, 0, -4}, {0, 1, 0}, {0, 2, 4}, {1, 0, -7}, {1, 2, 7}};
		for(int turn[] : turns)
		{
			Game game = Game.match(1, true);
			Game.set(game.scene, "bowlerType", turn[0]);
			Game.set(game.scene, "deliverySide", turn[1]);
			((int[])Game.get(game.scene, "teamBowling"))[game.sceneInt("bowler")] = 8;
			Game.set(game.canvas, "ballZ", 1 << 16);
			Game.set(game.canvas, "velX", 0);
			// A ball 1 unit up falling at 10 units: the bounce keeps 153/256 of it, (10 << 16) *
			// 153 >> 8 = 391680, about 5.98 units up.
			Game.set(game.canvas, "velZ", -(10 << 16));
			Game.call(game.canvas, "updateBounce");
			assertEquals(turn[2] << 16, Game.get(game.canvas, "velX"));
			assertEquals((10 << 16) * 153 >> 8, Game.get(game.canvas, "velZ"));
			Game.set(game.canvas, "ballZ", 1 << 16);
			Game.call(game.canvas, "updateBounce");
			// A second bounce adds no turn and keeps 179/256 of velX: 4 units give 183296, which
			// is 2 after the shift; -4 gives -3 because the shift rounds down.
			assertEquals((turn[2] << 16) * 179 >> 8 >> 16, (Integer)Game.get(game.canvas, "velX") >> 16, "turns once");
		}
	}
}
