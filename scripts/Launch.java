// Starts Equinox as `java -jar eclipse-osgi.jar` does, then ends the JVM with the application's exit
// status, so that scripts/start.sh sees 24 (IApplication.EXIT_RELAUNCH) and starts it again with -clean.
public class Launch {
	public static void main(String[] args) throws Exception {
		Object result = org.eclipse.core.runtime.adaptor.EclipseStarter.run(args, null);
		// Any result that is not an Integer, null included, ends the JVM with status 0 instead.
		System.exit(result instanceof Integer ? (Integer) result : 0);
	}
}
