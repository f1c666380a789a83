// Stand-in for the org.aurona collage lib's LibTemplateRes: one collage template in the template bar.
package org.aurona.lib.collagelib.resource;

import org.aurona.lib.resource.WBRes;

// TODO(Collage: the chosen photos are laid out in a template that the user can switch, decorate and share)
public class LibTemplateRes extends WBRes {
}
