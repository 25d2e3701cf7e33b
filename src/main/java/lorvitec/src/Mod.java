package lorvitec.src;

/**
 * Base of a mod's main class. ModLoader makes an instance, fills in what main_class.info names
 * and then runs onInitialize.
 */
public abstract class Mod {

	private String name, author, version, location;

	public abstract void onInitialize();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
