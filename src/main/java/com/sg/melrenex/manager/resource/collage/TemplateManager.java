package com.sg.melrenex.manager.resource.collage;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.collagelib.resource.LibTemplateRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.WBManager;

/**
 * The collage templates.
 */
public class TemplateManager implements WBManager {
	private List<LibTemplateRes> resList = new ArrayList<LibTemplateRes>();

	public TemplateManager(Context context) {
		// TODO(Collage: the chosen photos are laid out in a template that the user can switch, decorate and share)
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public LibTemplateRes getRes(int pos) {
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String name) {
		for (LibTemplateRes r : resList) {
			if (r.getName().equals(name)) {
				return r;
			}
		}
		return null;
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}
}
