package kd.hrmp.hric.bussiness.domain.entityservice.ext;

import java.util.Map;
import java.util.Set;

import kd.hrmp.hric.bussiness.domain.init.impl.middle.bo.MetadataBo;

public interface IInitMetadataEntityService {
	/** Number to metadata of those numbers that are registered. */
	Map<String, MetadataBo> getMetadataBoMap(Set<String> numbers);

	void deleteMetadata(String id, String bizAppId, String bizUnitId);
}
