/*
 * Thin lookups of entity metadata by number through MetadataDao: whether it exists, its main
 * entity type and its field items.
 */
package kd.hrmp.hric.bussiness.domain.init.impl.middle.util;

import java.util.List;

import kd.bos.entity.MainEntityType;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.entity.EntityItem;

public class MetadataUtils {
	public static boolean isExist(String number) {
		// Exists means MetadataDao has an id for the number.
		return MetadataDao.getIdByNumber(number) != null;
	}

	public static MainEntityType getMainEntityType(String number) {
		return MetadataDao.readMainEntityType(number);
	}

	public static List<EntityItem<?>> getEntityFieldItems(String number) {
		return MetadataDao.readFieldItems(number);
	}
}
