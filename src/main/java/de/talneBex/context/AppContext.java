package de.talneBex.context;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * a small dependency injection container: holds the components of an application and fills their
 * {@link Needed} fields
 */
public class AppContext
{
	/**
	 * The order matters: wireComponents takes the first assignable component, and
	 * getComponentByName takes the first with the name.
	 */
	public List<Object> _components = new ArrayList<>();

	/**
	 * creates one instance of every concrete {@link Component} class in the given package and below, unless
	 * the context holds one already
	 */
	public void scanClassPaths(String packageName) throws Exception
	{
		List<String> classNames = new ArrayList<>();
		String path = packageName.replace('.', '/');
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Enumeration<URL> resources = loader.getResources(path);

		while (resources.hasMoreElements())
		{
			URL url = resources.nextElement();

			// Classes inside a jar are read from its entry list; classes in a folder are read from
			// the file system.
			if ("jar".equals(url.getProtocol()))
			{
				try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile())
				{
					for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();)
					{
						String name = e.nextElement().getName();

						// The "/" keeps a sibling package with the same prefix out: "a/b" matches
						// "a/b/C.class" but not "a/bc/D.class". The 6 is the length of ".class".
						if (name.startsWith(path + "/") && name.endsWith(".class"))
						{
							classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
						}
					}
				}
			}
			else
			{
				// Decoding turns escapes such as %20 in the URL back into the folder's own
				// characters.
				collectClassNames(new File(URLDecoder.decode(url.getFile(), StandardCharsets.UTF_8)), packageName, classNames);
			}
		}

		for (String className : classNames)
		{
			// Loaded without initialization, so the static initializers of classes that are not
			// components do not run here.
			Class<?> c = Class.forName(className, false, loader);

			// contains compares exact classes, so an instance added by hand keeps the scan from
			// adding a second one, but an instance of a subclass does not.
			if (c.isAnnotationPresent(Component.class) && !Modifier.isAbstract(c.getModifiers()) && !c.isInterface() && !contains(c))
			{
				// Needs a public no-argument constructor; otherwise the exception leaves the
				// components created so far in the list.
				_components.add(c.getConstructor().newInstance());
			}
		}
	}

	private void collectClassNames(File dir, String packageName, List<String> classNames)
	{
		// Null when dir is not a directory or cannot be read; nothing is added then.
		File[] files = dir.listFiles();

		if (files == null)
		{
			return;
		}

		for (File f : files)
		{
			if (f.isDirectory())
			{
				collectClassNames(f, packageName + "." + f.getName(), classNames);
			}
			else if (f.getName().endsWith(".class"))
			{
				classNames.add(packageName + "." + f.getName().substring(0, f.getName().length() - 6));
			}
		}
	}

	private boolean contains(Class<?> c)
	{
		for (Object o : _components)
		{
			if (o.getClass() == c)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * fills every {@link Needed} field of every component, inherited ones included, with the first component
	 * assignable to the field's type; a field without a match keeps its value
	 */
	public void wireComponents()
	{
		for (Object component : _components)
		{
			// Walks up the class chain, since getDeclaredFields leaves out inherited fields.
			for (Class<?> c = component.getClass(); c != null; c = c.getSuperclass())
			{
				for (Field field : c.getDeclaredFields())
				{
					if (!field.isAnnotationPresent(Needed.class))
					{
						continue;
					}

					for (Object candidate : _components)
					{
						// A component is wired to itself when it is the first one its field's type
						// fits.
						if (field.getType().isInstance(candidate))
						{
							try
							{
								field.setAccessible(true);
								field.set(component, candidate);
							}
							catch (IllegalAccessException e)
							{
								throw new IllegalStateException(e);
							}

							break;
						}
					}
				}
			}
		}
	}

	/**
	 * @return the component whose simple class name is the given one, or null
	 */
	public Object getComponentByName(String simpleClassName)
	{
		for (Object o : _components)
		{
			if (o.getClass().getSimpleName().equals(simpleClassName))
			{
				return o;
			}
		}

		return null;
	}
}
