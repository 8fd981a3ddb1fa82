/*
 * Finds the host's IPv4 non-loopback addresses on interfaces that are up, selects some of them by
 * interface name or by address text, and writes the selection into a Spring environment.
 * processNetworkEnvironment asks a NetworkProviderFilter, per lowercased OS name, which matching
 * mode to use and which patterns to match. It then runs filterByInterfaceNames or filterByAddress
 * and installs the result as the spring.cloud.inetutils.preferredNetworks property in a rebuilt
 * systemEnvironment property source. Both filters take their raw data from the two discovery
 * methods.
 */
package com.github.sollarix.common.util;

import com.google.common.collect.Maps;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.PropertySource;
import org.springframework.core.env.SystemEnvironmentPropertySource;

public class InetUtil {

	private static final Logger log = LoggerFactory.getLogger(InetUtil.class);

	/** provide address by matching INTERFACE NAME*/
	public static final int INTERFACE_NAME = 0;
	/** provide address by matching IP ADDRESS*/
	public static final int IP_ADDRESS = 1;

	/**
	 * get the IPv4 addresses of the up interfaces which are not loopback addresses.
	 * 
	 * @return if there is no such address, this method returns null.
	 */
	public static List<InetAddress> findNonLoopbackAddress() {
		List<InetAddress> addresses = new LinkedList<>();
		List<NetworkInterface> interfaces = new LinkedList<>();
		try {
			Enumeration<NetworkInterface> nics = NetworkInterface.getNetworkInterfaces();
			while (nics.hasMoreElements()) {
				NetworkInterface ifc = nics.nextElement();
				if (ifc.isUp()) {
					interfaces.add(ifc);
				}
			}
			// Sorting by interface index makes the address order follow the interface indices, so
			// addresses of lower-indexed interfaces come first.
			interfaces = interfaces.stream()
					.sorted(Comparator.comparing(NetworkInterface::getIndex))
					.collect(Collectors.toList());
			interfaces.forEach(ifc -> {
				Enumeration<InetAddress> addrs = ifc.getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress address = addrs.nextElement();
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						addresses.add(address);
					}
				}
			});
		} catch (IOException ex) {
			log.error("Cannot get first non-loopback address", ex);
		}

		if (!CollectionUtil.isNullOrEmpty(addresses)) {
			return addresses;
		}

		return null;
	}

	public static Map<NetworkInterface, List<InetAddress>> findNonLoopbackInterfacesWithAddress() {
		Map<NetworkInterface, List<InetAddress>> ret = new HashMap<>();
		try {
			Enumeration<NetworkInterface> nics = NetworkInterface.getNetworkInterfaces();
			while (nics.hasMoreElements()) {
				NetworkInterface ifc = nics.nextElement();
				if (ifc.isUp()) {
					List<InetAddress> addresses = new LinkedList<>();
					Enumeration<InetAddress> addrs = ifc.getInetAddresses();
					while (addrs.hasMoreElements()) {
						InetAddress address = addrs.nextElement();
						if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
							addresses.add(address);
						}
					}
					// Interfaces that are up but have no qualifying address are still put in the
					// map with an empty list; the HashMap gives no iteration order.
					ret.put(ifc, addresses);
				}
			}
			return ret;
		} catch (IOException ex) {
			log.error("Cannot get first non-loopback address", ex);
		}
		return null;
	}

	public static List<String> filterByInterfaceNames(List<String> interfaceNames) {
		List<String> result = new ArrayList<>();
		if(CollectionUtil.isNullOrEmpty(interfaceNames)) {
			return null;
		}
		Map<NetworkInterface, List<InetAddress>> ni = findNonLoopbackInterfacesWithAddress();
		if(null == ni || ni.isEmpty()) {
			return null;
		}
		interfaceNames.forEach(o -> {
			String m = o.toLowerCase();
			ni.forEach((k,v) -> {
				// Matching is case-insensitive and by substring on either the name or the display
				// name, so "eth" matches "eth0". Each pattern adds its own matches, so patterns
				// "eth" and "eth0" list eth0's addresses twice.
				if(Objects.equals(k.getName().toLowerCase(), m) || Objects.equals(k.getDisplayName().toLowerCase(), m)
						|| k.getName().toLowerCase().contains(m) || k.getDisplayName().toLowerCase().contains(m)) {
					v.forEach(n -> result.add(n.getHostAddress()));
				}
			});
		});
		return result;
	}

	public static List<String> filterByAddress(List<String> addressPatterns) {
		List<String> result = new ArrayList<>();
		if(CollectionUtil.isNullOrEmpty(addressPatterns)) {
			return null;
		}
		List<InetAddress> nonLoopbackAddress = findNonLoopbackAddress();
		if(null == nonLoopbackAddress || nonLoopbackAddress.isEmpty()) {
			return null;
		}
		addressPatterns.forEach(o -> {
			nonLoopbackAddress.forEach(v -> {
				// The contains test also covers equality, so a prefix such as "192.168" selects
				// 192.168.1.5. Results follow pattern order, then interface index order.
				if(Objects.equals(v.getHostAddress(), o) || v.getHostAddress().contains(o)) {
					result.add(v.getHostAddress());
				}
			});
		});
		return result;
	}

	public static void processNetworkEnvironment(ConfigurableEnvironment environment,
												 NetworkProviderFilter networkProviderFilter) {
		AssertUtil.notNull(networkProviderFilter, "networkProviderFilter must not be null");
		final String proKey = "spring.cloud.inetutils.preferredNetworks";

		Map<String, Object> preferredNetworks = Maps.newHashMap();
		String os = System.getProperty("os.name").toLowerCase();
		// Any filterBy result other than INTERFACE_NAME selects address matching; the stored value
		// is the filtered list, which may be null.
		preferredNetworks.put(proKey, networkProviderFilter.filterBy(os) == INTERFACE_NAME
				? filterByInterfaceNames(networkProviderFilter.provide(os))
				: filterByAddress(networkProviderFilter.provide(os))
		);

		PropertySource<Map<String, Object>> oldSystemEnvironmentPropertySource =
				(PropertySource<Map<String, Object>>) environment.getPropertySources().get("systemEnvironment");
		Map<String, Object> newSystemEnvironmentPropertySource =
				new HashMap<>(oldSystemEnvironmentPropertySource.getSource().size() + 1);
		// The existing system environment entries are copied first, so the preferred-networks
		// entry replaces any value under the same key, which is logged as a warning.
		newSystemEnvironmentPropertySource.putAll(oldSystemEnvironmentPropertySource.getSource());
		if(newSystemEnvironmentPropertySource.containsKey(proKey)) {
			log.warn("properties already provided: {} = {}", proKey, newSystemEnvironmentPropertySource.get(proKey));
		}
		newSystemEnvironmentPropertySource.putAll(preferredNetworks);
		SystemEnvironmentPropertySource systemEnvironmentPropertySource =
				new SystemEnvironmentPropertySource("systemEnvironment",
						Collections.unmodifiableMap(newSystemEnvironmentPropertySource));

		// Replacing the source under the same name keeps its place in the property source order,
		// so the new entries have the precedence the systemEnvironment source had.
		environment.getPropertySources().replace("systemEnvironment", systemEnvironmentPropertySource);
	}

	/**
	 * Supplies, for a lowercased os.name value, the patterns to match and the mode (INTERFACE_NAME
	 * or IP_ADDRESS) that decides how they are matched.
	 */
	public interface NetworkProviderFilter {

		List<String> provide(String os);

		int filterBy(String os);

	}

}
