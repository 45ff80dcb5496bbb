// Stand-in for org.bukkit.scoreboard.Score (Bukkit API): only the members this project calls.
package org.bukkit.scoreboard;

public class Score {

	private int score;

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}
}
