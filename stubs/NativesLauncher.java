/*
 * Stand-in launcher, not part of the game: jME 3.5.2 ships no LWJGL 2 natives for Linux arm64, so this class
 * registers the ones of Debian's packages liblwjgl-java-jni, libopenal-dev and libjinput-jni (stubs/run puts
 * their folders first on the class path), then calls the main method of the class named by the first argument.
 * On other machines the registration is unused and jME's own natives load.
 */
import com.jme3.system.NativeLibraryLoader;
import com.jme3.system.Platform;

import java.util.Arrays;

public class NativesLauncher {

	public static void main(String[] args) throws Exception {
		NativeLibraryLoader.registerNativeLibrary("lwjgl", Platform.Linux_ARM64, "liblwjgl.so");
		NativeLibraryLoader.registerNativeLibrary("openal", Platform.Linux_ARM64, "libopenal.so");
		NativeLibraryLoader.registerNativeLibrary("jinput", Platform.Linux_ARM64, "libjinput.so", "libjinput-linux64.so");
		// as on the other Linux platforms, the DirectX plug-in of JInput is not needed
		NativeLibraryLoader.registerNativeLibrary("jinput-dx8", Platform.Linux_ARM64, null);

		Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
	}
}
