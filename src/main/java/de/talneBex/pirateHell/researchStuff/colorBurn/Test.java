/*
 * Applies a color burn to test.png, loaded from the classpath, and writes the result to test2.png.
 * It walks the pixels with x and y each from 0 to 999, unpacking, burning, clamping and repacking
 * each RGB channel.
 */
package de.talneBex.pirateHell.researchStuff.colorBurn;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class Test
{
	public static void main(String[] args) throws Exception
	{
		BufferedImage img = ImageIO.read(ClassLoader.getSystemResourceAsStream("test.png"));
		for (int i = 0; i < 1000; i++)
		{
			for (int j = 0; j < 1000; j++)
			{
				int clr = img.getRGB(i, j);
				int red = (clr & 0x00ff0000) >> 16;
				int green = (clr & 0x0000ff00) >> 8;
				int blue = clr & 0x000000ff;

				float redM = red / 255.0f;
				float greenM = green / 255.0f;
				float blueM = blue / 255.0f;

				// color burn: invert, divide by the blend value, clamp, invert back
				redM = 1 - redM;
				greenM = 1 - greenM;
				blueM = 1 - blueM;
				
				redM = redM / 1;
				// Dividing by 0.1 burns green and blue strongly. Green 250 gives 0.980, inverted
				// 0.0196, divided 0.196, inverted back 0.804, and is written as 205. Any green of
				// 229 or less ends at 0.
				greenM = greenM / 0.1f;
				blueM = blueM / 0.1f;

				if (redM > 1)
				{
					redM = 1;
				}
				else if (redM < 0)
				{
					redM = 0;
				}
				if (greenM > 1)
				{
					greenM = 1;
				}
				else if (greenM < 0)
				{
					greenM = 0;
				}
				if (blueM > 1)
				{
					blueM = 1;
				}
				else if (blueM < 0)
				{
					blueM = 0;
				}

				redM = 1 - redM;
				greenM = 1 - greenM;
				blueM = 1 - blueM;

				redM *= 255;
				greenM *= 255;
				blueM *= 255;

				// The repacked value carries only the three channels; its top alpha byte is zero.
				clr = ((int) redM << 16) + ((int) greenM << 8) + (int) blueM;
				img.setRGB(i, j, clr);
			}
		}
		ImageIO.write(img, "png", new File("test2.png"));
	}
}
