/*
 * Works on a copy of the stored categories taken at construction. create and remove change only
 * this list, and removals are kept aside. save then deletes the removed ones that had been stored
 * and saves every remaining one.
 */
package com.allerex.model;

import dominio.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of CategoryDialog: the categories as edited in the dialog. Nothing reaches the data store
 * until save().
 */
public final class CategoryModel {

	private final List<Category> categories = new ArrayList<Category>(Category.findAll());
	private final List<Category> removed = new ArrayList<Category>();

	public final List<Category> getCategories() {
		return categories;
	}

	public final Category create() {
		// Id 0 marks a category not yet stored, which save and the delete check rely on.
		Category category = new Category(0, "Nueva categoria", 0xFFFFFF);
		categories.add(category);
		return category;
	}

	public final void remove(Category category) {
		categories.remove(category);
		removed.add(category);
	}

	/** Deletes the removed categories and stores the others. */
	public final void save() {
		// A category created and removed in the same session has id 0 and never reaches the data
		// store.
		for (Category category : removed)
			if (category.getId() != 0)
				category.delete();
		// Cleared so that a second save does not delete the same categories again.
		removed.clear();
		for (Category category : categories)
			category.save();
	}
}
