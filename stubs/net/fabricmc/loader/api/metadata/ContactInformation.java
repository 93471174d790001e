// Stand-in for Fabric Loader's ContactInformation: the "contact" links of a fabric.mod.json.
package net.fabricmc.loader.api.metadata;

import java.util.Optional;

public interface ContactInformation {
    Optional<String> get(String key);
}
