package cn.quamerex.ui.util;

import java.util.Random;

/**
 * Random numbers for the battle AI and effects. Both ends are included.
 */
public class RandomUtil {
	private static Random random = new Random();

	public static int rand(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	/**
	 * A chance test: true when a value drawn from min to max reaches threshold. rand(0, 1, 1) is a
	 * coin flip; rand(0, 85, 100) is true 16 times in 101.
	 */
	public static boolean rand(int min, int threshold, int max) {
		return rand(min, max) >= threshold;
	}
}
