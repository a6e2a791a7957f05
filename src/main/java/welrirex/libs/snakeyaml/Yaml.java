package welrirex.libs.snakeyaml;

public class Yaml extends org.yaml.snakeyaml.Yaml {}
