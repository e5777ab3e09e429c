// Stand-in for Minecraft 1.20.1's ResourceLocation: a namespaced id such as minecraft:farmer.
package net.minecraft.resources;

public class ResourceLocation {
	private final String namespace;
	private final String path;

	public ResourceLocation(String namespace, String path) {
		// Throws IllegalArgumentException; the game throws its own ResourceLocationException,
		// which is what its tryParse catches.
		if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9/._-]+")) throw new IllegalArgumentException("Non [a-z0-9/._-] character in location: " + namespace + ":" + path);
		this.namespace = namespace;
		this.path = path;
	}

	public ResourceLocation(String id) {
		this(id.indexOf(':') > 0 ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
	}

	public static ResourceLocation m_135820_(String id) {
		try {
			return new ResourceLocation(id);
		} catch (IllegalArgumentException invalid) {
			return null;
		}
	}

	public String m_135815_() { return path; }

	public String m_135827_() { return namespace; }

	@Override public String toString() { return namespace + ":" + path; }

	@Override public boolean equals(Object other) { return other instanceof ResourceLocation location && location.toString().equals(toString()); }

	@Override public int hashCode() { return toString().hashCode(); }
}
