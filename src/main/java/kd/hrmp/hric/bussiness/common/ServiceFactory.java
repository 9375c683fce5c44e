/*
 * Hands out one shared instance of each registered domain service by its interface; both are
 * created when the class loads.
 */
package kd.hrmp.hric.bussiness.common;

import java.util.Map;

import kd.hrmp.hric.bussiness.domain.entityservice.ext.IInitMetadataEntityService;
import kd.hrmp.hric.bussiness.domain.entityservice.ext.impl.InitMetadataEntityServiceImpl;
import kd.hrmp.hric.bussiness.domain.init.IInitTemplateDomainService;
import kd.hrmp.hric.bussiness.domain.init.impl.InitTemplateDomainServiceImpl;

public class ServiceFactory {
	private static final Map<Class<?>, Object> SERVICES = Map.of(
			IInitTemplateDomainService.class, new InitTemplateDomainServiceImpl(),
			IInitMetadataEntityService.class, new InitMetadataEntityServiceImpl());

	/**
	 * An interface that is not registered gets null, since Map.get returns null and Class.cast
	 * passes null through.
	 */
	public static <T> T getService(Class<T> type) {
		return type.cast(SERVICES.get(type));
	}
}
