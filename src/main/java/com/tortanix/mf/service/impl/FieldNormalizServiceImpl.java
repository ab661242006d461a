/*
 * Implements the field normalization service by handing each call straight to the injected
 * FieldNormalizMapper and returning its result unchanged, with no extra checks or transactions of
 * its own.
 */
package com.tortanix.mf.service.impl;

import com.tortanix.mf.entity.FieldNormaliz;
import com.tortanix.mf.mapper.FieldNormalizMapper;
import com.tortanix.mf.service.FieldNormalizService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FieldNormalizServiceImpl implements FieldNormalizService {
	@Autowired
	private FieldNormalizMapper fieldNormalizMapper;

	@Override
	public FieldNormaliz getFieldNormalizById(Integer id) {
		return fieldNormalizMapper.getFieldNormalizById(id);
	}

	@Override
	public List<FieldNormaliz> getFieldNormalizList() {
		return fieldNormalizMapper.getFieldNormalizList();
	}

	@Override
	public int add(FieldNormaliz fieldNormaliz) {
		return fieldNormalizMapper.add(fieldNormaliz);
	}

	@Override
	public int update(Integer id, FieldNormaliz fieldNormaliz) {
		// The id travels separately from the entity, matching the mapper's @Param names id and
		// fieldNormaliz.
		return fieldNormalizMapper.update(id,fieldNormaliz);
	}

	@Override
	public int delete(Integer id) {
		return fieldNormalizMapper.delete(id);
	}

}
