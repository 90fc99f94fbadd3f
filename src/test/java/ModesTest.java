/*
 * Plays the tournament, the challenges and a quit-and-resumed match through Game. It then sets
 * scene and canvas fields and calls private steps (tieBreak, advanceDraw, action, checkChallenge,
 * nextBall, loadStats) to check each rule alone. A draw is a 16-slot array of team numbers, with
 * -1 in the slots no longer used. Record stores carry completed challenges and the saved match
 * into a new Game, which is how restarts are checked.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The tournament, the challenges and a saved match, as a user plays them, then their rules.
 */
class ModesTest
{
	static Game tournament()
	{
		Game game = Game.atMenu();
		game.choose(0);
		// Play, then tournament: menu 6, and the left soft key opens the draw, menu 7.
		game.choose(2);
		assertEquals(6, game.menu());
		game.press(Game.LEFT_SOFT);
		assertEquals(7, game.menu());
		return game;
	}

	/**
	 * Plays a tournament match from its draw to the round result, with the player's total set
	 * to won or lost by one run before the last innings is closed.
	 */
	static void playRound(Game game, boolean win)
	{
		// From the draw into play; each innings is then played on defaults to menu 25.
		game.press(Game.LEFT_SOFT, Game.RIGHT_SOFT);
		game.playOn(25);
		game.press(Game.LEFT_SOFT);
		game.playOn(25);
		// The player's total is set one run above or below just before the last innings closes, so
		// the result follows it.
		Game.set(game.scene, "playerScore", game.sceneInt("opponentScore") + (win ? 1 : -1));
		game.press(Game.LEFT_SOFT);
		assertEquals(26, game.menu());
		game.press(Game.LEFT_SOFT);
	}

	int[] draw(Game game)
	{
		return (int[])Game.get(game.scene, "draw");
	}

	@Test
	void tournamentWonRoundLeadsToTheNextDraw()
	{
		Game game = tournament();
		int team = game.sceneInt("team");
		// A new tournament starts the player on team 3.
		assertEquals(3, team);
		int opponent = game.sceneInt("opponent");
		assertNotEquals(team, opponent);
		playRound(game, true);
		assertEquals(7, game.menu());
		assertEquals(1, game.sceneInt("round"));
		Set<Integer> left = new HashSet<Integer>();
		// After one round the draw holds eight distinct teams, the player's among them and the
		// beaten side out.
		for(int n = 0; n < 8; n++)
			left.add(draw(game)[n]);
		assertEquals(8, left.size());
		assertTrue(left.contains(team));
		assertFalse(left.contains(opponent));
		assertNotEquals(opponent, game.sceneInt("opponent"));

		game = tournament();
		playRound(game, false);
		assertEquals(0, game.menu());
	}

	@Test
	void theDrawHasNoRepeatsAndHalvesEachRoundToTheFinal()
	{
		Game game = tournament();
		int team = game.sceneInt("team");
		// 16, 8, 4, then 2 teams: the first slots are distinct and non-negative, and the rest are
		// -1.
		for(int teams = 16; teams >= 2; teams /= 2)
		{
			Set<Integer> seen = new HashSet<Integer>();
			for(int n = 0; n < 16; n++)
			{
				if(n < teams)
					assertTrue(seen.add(draw(game)[n]) && draw(game)[n] >= 0);
				else
					assertEquals(-1, draw(game)[n]);
			}
			assertTrue(seen.contains(team));
			// dirty and one frame come before opponent is read, so the read is the round's
			// opponent; advanceDraw must then drop it.
			Game.set(game.scene, "dirty", true);
			game.tick();
			int opponent = game.sceneInt("opponent");
			Game.call(game.scene, "advanceDraw");
			for(int n = 0; n < 16; n++)
				assertNotEquals(opponent, draw(game)[n]);
		}
		// the final won: the tournament is over
		game = tournament();
		// Round 3 is the final; winning it sets round 4 and returns to the main menu.
		Game.set(game.scene, "round", 3);
		playRound(game, true);
		assertEquals(0, game.menu());
		assertEquals(4, game.sceneInt("round"));
	}

	@Test
	void tieBreakFewerWicketsThenEarlyRunsThenACoin()
	{
		Game game = Game.atMenu();
		Object scene = game.scene;
		// Each row is player wickets, opponent wickets, player early runs, opponent early runs,
		// then the result: fewer wickets win first (1 player, 2 opponent), then more early runs
		// (3, 4).
		int cases[][] = {{3, 5, 10, 50, 1}, {5, 3, 50, 10, 2}, {4, 4, 30, 20, 3}, {4, 4, 20, 30, 4}};
		for(int c[] : cases)
		{
			Game.set(scene, "playerWickets", c[0]);
			Game.set(scene, "opponentWickets", c[1]);
			Game.set(scene, "playerEarlyRuns", c[2]);
			Game.set(scene, "opponentEarlyRuns", c[3]);
			assertEquals(c[4], Game.call(scene, "tieBreak"));
		}
		Set<Object> coin = new HashSet<Object>();
		// Wickets are still level at 4 from the last row, and early runs are now level too, so the
		// result must be 3 or 4 by coin.
		Game.set(scene, "playerEarlyRuns", 20);
		Game.set(scene, "opponentEarlyRuns", 20);
		for(int n = 0; n < 20; n++)
			coin.add(Game.call(scene, "tieBreak"));
		assertEquals(Set.of(3, 4), coin);

		// a level round: the shown result decides who goes through
		for(long seed = 1; seed <= 20; seed++)
		{
			game = tournament();
			game.random(seed);
			game.canvas.innings = 2;
			Game.set(game.scene, "round", 0);
			Game.set(game.scene, "playerEarlyRuns", 20);
			Game.set(game.scene, "opponentEarlyRuns", 20);
			Game.call(game.scene, "action", 25, 83, 0, 0);
			int result = game.sceneInt("result");
			// A result of 3 puts the player through to round 1; otherwise round stays 0.
			assertEquals(result == 3 ? 1 : 0, game.sceneInt("round"));
		}

		// in a match each side's wickets and runs after two overs are kept
		game = Game.match(1, true);
		game.playOn(25);
		// The wickets the scene keeps for each side must equal that side's innings total.
		assertEquals(game.sceneInt("firstWickets"), game.sceneInt("opponentWickets"));
		game.press(Game.LEFT_SOFT);
		game.playOn(25);
		assertEquals(game.sceneInt("firstWickets"), game.sceneInt("playerWickets"));

		// runs after two overs
		game = Game.match(1, false);
		// The ball that ends over 2 records the 17 runs as playerEarlyRuns.
		game.canvas.over = 2;
		game.canvas.ballsLeft = 1;
		game.canvas.runs = 17;
		Game.call(game.canvas, "nextBall");
		assertEquals(17, game.sceneInt("playerEarlyRuns"));
	}

	static Game challenge(int n)
	{
		Game game = Game.atMenu();
		game.choose(0);
		game.choose(3);
		assertEquals(8, game.menu());
		// RIGHT n times selects challenge n before the left soft key starts it.
		for(int k = 0; k < n; k++)
			game.press(Game.RIGHT);
		game.press(Game.LEFT_SOFT);
		game.tick();
		return game;
	}

	@Test
	void challengeWonIsCompletedAfterRestartAndOneCanFail()
	{
		Game game = challenge(0);
		assertEquals(5, game.state());
		assertEquals(1, game.canvas.battingSide);
		// 30 runs reaches challenge 0's target.
		game.canvas.runs = 30;
		game.playOn(27);
		assertEquals(27, game.menu());
		assertTrue((Boolean)Game.get(game.scene, "challengeWon"));
		game.press(Game.LEFT_SOFT);
		assertEquals(0, game.menu());

		// The completed challenge comes back from the record stores in a new canvas.
		Game again = new Game();
		assertEquals(1, ((int[])Game.get(again.scene, "challengesDone"))[0]);
		again.toMenu();
		again.choose(0);
		again.choose(3);
		again.tick();
		// COMPLETED, in yellow, below the description
		boolean yellow = false;
		for(int y = 180; y < 194; y++)
		{
			for(int x = 40; x < 136; x++)
				yellow |= (again.pixel(x, y) & 0xc0c0c0) == 0xc0c000;
		}
		assertTrue(yellow);

		game = challenge(1);
		assertEquals(23, game.menu());
		// Challenge 1 starts at 43 runs on menu 23; 75 runs then fails it.
		assertEquals(43, game.canvas.runs);
		game.press(Game.LEFT_SOFT);
		game.canvas.runs = 75;
		game.playOn(27);
		assertEquals(27, game.menu());
		assertFalse((Boolean)Game.get(game.scene, "challengeWon"));
		assertEquals(0, ((int[])Game.get(game.scene, "challengesDone"))[1]);
	}

	@Test
	void eachChallengeIsWonOrFailedByItsTarget()
	{
		// challenge, runs, wickets, overs past the last, then 1 won, -1 failed, 0 play on
		int cases[][] = {
			{0, 30, 0, 0, 1}, {0, 29, 10, 0, -1}, {0, 29, 0, 1, -1}, {0, 29, 0, 0, 0},
			{1, 74, 10, 0, 1}, {1, 75, 9, 0, -1}, {1, 60, 9, 1, -1}, {1, 60, 9, 0, 0},
			{2, 184, 10, 0, 1}, {2, 185, 9, 0, -1}, {2, 150, 8, 0, 0},
			{3, 325, 6, 0, 1}, {3, 324, 6, 1, -1}, {3, 300, 10, 0, -1}, {3, 300, 7, 0, 0},
			{4, 43, 8, 0, 1}, {4, 44, 2, 0, -1}, {4, 40, 7, 1, -1}, {4, 40, 7, 0, 0},
			{5, 22, 5, 0, 1}, {5, 23, 1, 0, -1}, {5, 20, 4, 0, 0},
			{6, 30, 5, 0, 1}, {6, 31, 1, 0, -1}, {6, 20, 4, 0, 0},
			{7, 401, 0, 0, 1}, {7, 351, 0, 1, -1}, {7, 380, 10, 0, -1}, {7, 380, 0, 0, 0}
		};
		for(int c[] : cases)
		{
			Game game = challenge(c[0]);
			MVCricket.GameCanvas canvas = game.canvas;
			canvas.runs = c[1];
			canvas.wickets = c[2];
			// Past maxOvers by c[3] overs.
			canvas.over = canvas.maxOvers + c[3];
			// Returns whether the challenge has ended; only a win sets challengesDone.
			boolean ended = (Boolean)Game.call(canvas, "checkChallenge");
			String name = "challenge " + c[0] + " at " + c[1] + "-" + c[2];
			assertEquals(c[4] != 0, ended, name);
			assertEquals(c[4] == 1, Game.get(game.scene, "challengeWon"), name);
			assertEquals(c[4] == 1 ? 1 : 0, ((int[])Game.get(game.scene, "challengesDone"))[c[0]], name);
		}
	}

	@Test
	void aQuitMatchContinuesFromTheSameBallAlsoAfterRestart()
	{
		Game game = Game.match(1, false);
		// With ballsLeft 2, nextBall and two frames leave the next ball of the over ready.
		game.canvas.ballsLeft = 2;
		Game.call(game.canvas, "nextBall");
		game.tick();
		game.tick();
		int saved[] = {game.canvas.runs, game.canvas.wickets, game.canvas.over, game.canvas.ballsLeft, game.canvas.batsmen[0], game.canvas.batsmen[1], game.canvas.striker};
		// These four runs must not come back, so the resumed match is the one saved before this
		// point.
		game.canvas.runs += 4;
		game.press(Game.RIGHT_SOFT, Game.DOWN, Game.FIRE);
		assertEquals(0, game.menu());

		// Once in the same canvas, and once in a new Game that has only the record stores to go
		// on.
		for(Game resumed : new Game[] {game, new Game()})
		{
			if(resumed != game)
				resumed.toMenu();
			resumed.choose(0);
			resumed.choose(1);
			// Play, then 20 overs, opens menu 2, where item 0 resumes.
			assertEquals(2, resumed.menu());
			resumed.choose(0);
			resumed.tick();
			MVCricket.GameCanvas c = resumed.canvas;
			assertEquals(5, resumed.state());
			int now[] = {c.runs, c.wickets, c.over, c.ballsLeft, c.batsmen[0], c.batsmen[1], c.striker};
			assertEquals(java.util.Arrays.toString(saved), java.util.Arrays.toString(now));
			assertEquals(3, resumed.sceneInt("team"));
			// the ratings are those of the saved sides
			Game other = new Game();
			// A separate canvas loads the ratings for team 3 and the saved opponent to compare
			// against.
			Game.call(other.scene, "loadStats", 3, resumed.sceneInt("opponent"));
			assertEquals(java.util.Arrays.toString((int[])Game.get(other.scene, "opponentBowling")), java.util.Arrays.toString((int[])Game.get(resumed.scene, "opponentBowling")));
			assertEquals(java.util.Arrays.toString((int[])Game.get(other.scene, "teamBatting")), java.util.Arrays.toString((int[])Game.get(resumed.scene, "teamBatting")));
		}

		// or a new match
		game.press(Game.RIGHT_SOFT, Game.DOWN, Game.FIRE);
		game.choose(0);
		game.choose(1);
		game.choose(1);
		assertEquals(4, game.menu());
	}
}
