/*
 * Resolves entity numbers to metadata ids through MetadataDao, and deletes metadata by id.
 */
package kd.hrmp.hric.bussiness.domain.entityservice.ext.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.metadata.dao.MetadataDao;
import kd.hrmp.hric.bussiness.domain.entityservice.ext.IInitMetadataEntityService;
import kd.hrmp.hric.bussiness.domain.init.impl.middle.bo.MetadataBo;

public class InitMetadataEntityServiceImpl implements IInitMetadataEntityService {
	@Override
	public Map<String, MetadataBo> getMetadataBoMap(Set<String> numbers) {
		Map<String, MetadataBo> map = new HashMap<>();
		// Numbers without an id are left out of the map rather than mapped to null; an empty set
		// gives an empty map.
		for (String number : numbers) {
			String id = MetadataDao.getIdByNumber(number);
			if (id != null) {
				map.put(number, new MetadataBo(id));
			}
		}
		return map;
	}

	@Override
	public void deleteMetadata(String id, String bizAppId, String bizUnitId) {
		// Only the id is used; the app and unit ids are ignored.
		MetadataDao.delete(id);
	}
}
