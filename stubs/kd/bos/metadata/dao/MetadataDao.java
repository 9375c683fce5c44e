// Stand-in of the host platform: the metadata registry: an entity's id, runtime type and field items by its number, kept for the JVM's life.
package kd.bos.metadata.dao;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.entity.MainEntityType;
import kd.bos.metadata.entity.EntityItem;

/**
 * Keeps saved metadata in a static map by type name, with ids meta1, meta2 and so on; saving a
 * name again replaces its entry.
 */
public class MetadataDao {
	private record Metadata(String id, MainEntityType type, List<EntityItem<?>> items) {
	}

	private static final Map<String, Metadata> BY_NUMBER = new ConcurrentHashMap<>();
	private static final AtomicLong NEXT_ID = new AtomicLong();

	public static String save(MainEntityType type, List<EntityItem<?>> items) {
		String id = "meta" + NEXT_ID.incrementAndGet();
		BY_NUMBER.put(type.getName(), new Metadata(id, type, items));
		return id;
	}

	public static String getIdByNumber(String number) {
		Metadata metadata = BY_NUMBER.get(number);
		return metadata == null ? null : metadata.id();
	}

	public static MainEntityType readMainEntityType(String number) {
		return BY_NUMBER.get(number).type();
	}

	public static List<EntityItem<?>> readFieldItems(String number) {
		return BY_NUMBER.get(number).items();
	}

	public static void delete(String id) {
		BY_NUMBER.values().removeIf(metadata -> metadata.id().equals(id));
	}
}
